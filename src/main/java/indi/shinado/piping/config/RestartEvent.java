package indi.shinado.piping.config;

/** The launcher restarts to take a changed setting (e.g. the console style). */
public class RestartEvent {
}
