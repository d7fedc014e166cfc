package app.home2;

/**
 * Callback for the end of an operation, with an optional message.
 */
public abstract interface ResultCallbacks
{
  public abstract void onDone();
  
  public abstract void onMessage(String args);
} // ResultCallbacks
