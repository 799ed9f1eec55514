package indi.shinado.piping.pipes.impl.action.text;

/** The results shown for an empty input are to be refreshed. */
public class RefreshPipeEvent {
}
