/*
 * Provides a console with no screen of its own. A command sent through the callback form of input
 * is turned into a ShareIntent and launched as an activity; if that fails, the command text is
 * shown as a long toast. Both display methods and the output callback feed their text into that
 * same path, so pipe output appears as a launched share or a toast. Nearly all other operations do
 * nothing or return false or null. waitUntilReady runs its task at once, because nothing here
 * needs to get ready.
 */
package com.ss.aris.open.console;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ShareIntent;

public class UtilityConsole implements Console {

  private Context context;

  public UtilityConsole(Context context) {
    this.context = context;
  }

  @Override
  public void start(String from) {
  }

  @Override
  public void input(String command) {

  }

  @Override
  public void input(String command, OnMessageDisplayedCallback onMessageDisplayedCallback) {
    // A null result skips straight to the toast.
    ShareIntent intent = ShareIntent.from(command);
    if(intent!=null){
      try{
        context.startActivity(intent.toIntent());
        // Returning here shows the toast only when no activity was started.
        return;
      }catch (Exception e1){
        // Any exception from building or starting the intent, such as no activity matching it, is
        // printed and then falls through to the toast.
        e1.printStackTrace();
      }
    }
    Toast.makeText(context, command, Toast.LENGTH_LONG).show();
  }


  @Override
  public boolean isInputMethodShowing() {
    return false;
  }

  @Override
  public boolean hideInputMethod(boolean forced) {
    return false;
  }

  @Override
  public boolean showInputMethod(boolean forced) {
    return false;
  }

  @Override
  public void display(String message) {
    // Passing a null callback is harmless because input never calls its callback.
    input(message, null);
  }

  @Override
  public void display(String message, Pipe pipe) {
    // The pipe is ignored; the message takes the same route as the one-argument display.
    input(message, null);
  }

  @Override
  public BasePipe.OutputCallback getOutputCallback() {
    // Each call returns a new callback that keeps a reference to this console and sends every
    // output line through display.
    return new BasePipe.OutputCallback() {
      @Override
      public void onOutput(String output) {
        UtilityConsole.this.display(output);
      }
    };
  }

  @Override
  public void requestPermission(String[] permissions, PermissionCallback onPermissionRequestedCallback) {

  }

  @Override
  public void requestResult(Intent intent, ResultCallback consumer) {

  }

  @Override
  public void requestOnResume(Intent intent, ResultCallback consumer) {

  }

    @Override
    public void intercept() {

    }

    @Override
  public String getLastInput(int index) {
    // Returns null for every index, because this console keeps no input history.
    return null;
  }

  @Override
  public void waitForSingleLineInput(SingleLineInputCallback singleLineInputCallback, boolean flag) {

  }

  @Override
    public void waitForPasswordInput(SingleLineInputCallback singleLineInputCallback, boolean flag) {

  }

    @Override
    public void waitForCharacterInput(CharacterInputCallback characterInputCallback) {

    }

    @Override
  public IPipeManager getPipeManager() {
    // Returns null, so callers must not expect a pipe manager from this console.
    return null;
  }


  @Override
  public void setIndicator(String indicator) {

  }

  @Override
  public void blockInput() {

  }

  @Override
  public void releaseInput() {

  }

    @Override
    public void hold(Pipe pipe, String s) {

    }

    @Override
    public void held(Pipe pipe, String s) {

  }

  @Override
  public void waitUntilReady(Runnable runnable) {
    // Runs the task at once on the caller's thread; a null runnable throws a NullPointerException.
    runnable.run();
  }
}
