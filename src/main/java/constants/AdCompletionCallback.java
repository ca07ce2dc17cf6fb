/*
 * A single-method interface, so a lambda can be passed wherever a step should continue the chain.
 */
package constants;

/**
 * Called once an ad, a fetch or another step of the start-up chain has finished.
 */
public interface AdCompletionCallback {
  void onComplete();
}
