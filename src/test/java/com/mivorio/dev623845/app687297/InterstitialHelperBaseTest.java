/*
 * Checks when InterstitialHelperBase.showWithCallback runs its pending action, using a subclass
 * whose ActionTiming state and ad readiness are fixed when it is built. Each test passes the
 * shared action, which counts its runs, then fires onFailed and onLoaded by hand to check that the
 * action runs exactly once, at the moment the state picks. With no ad ready, showWithCallback is
 * expected to return false and run the action at once.
 */
package com.mivorio.dev623845.app687297;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * JUnit builds a fresh test instance for each test method, so the count starts at zero in each
     * test; the loop in the first test also resets it for each state.
     */
    private int runs;
    private final Runnable action = () -> runs++;

    /**
     * An interstitial whose ad readiness the test chooses, which the ad stand-in can't.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * One of the ActionTiming constants, handed back unchanged by getState.
         */
        private final int state;
        /**
         * Backs isReady, isLoaded and isAdReady alike, so the ad is either ready in every sense or
         * in none.
         */
        private final boolean adReady;

        Interstitial(int state, boolean adReady) {
            this.state = state;
            this.adReady = adReady;
        }

        @Override
        protected boolean isReady() {
            return adReady;
        }

        @Override
        protected boolean canShowFrom(Activity activity) {
            // Always true, so only adReady decides whether an ad can show.
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isLoaded() {
            return adReady;
        }

        @Override
        protected boolean isAdReady() {
            return adReady;
        }

        /**
         * Nothing loads here; the tests call onLoaded and onFailed themselves.
         */
        @Override
        protected void load() {
        }
    }

    @Test
    public void actionRunsOnceBeforeOrAfterAReadyAd() {
        for (int state : new int[]{ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW}) {
            runs = 0;
            Interstitial interstitial = new Interstitial(state, true);
            assertTrue(interstitial.showWithCallback(action));
            // Both callbacks fire after the show, so a count of 1 shows that neither runs the
            // action a second time.
            interstitial.onFailed();
            interstitial.onLoaded();
            assertEquals(1, runs);
        }
    }

    @Test
    public void actionWaitsForTheAdToFailOrLoadAsTheStateSays() {
        Interstitial onFailed = new Interstitial(ActionTiming.ON_FAILED, true);
        onFailed.showWithCallback(action);
        onFailed.onLoaded();
        // Under ON_FAILED, a load does not release the action; only the failure that follows does.
        assertEquals(0, runs);
        onFailed.onFailed();
        assertEquals(1, runs);

        Interstitial onEither = new Interstitial(ActionTiming.ON_FAILED_OR_LOADED, true);
        onEither.showWithCallback(action);
        // The count is still 1 from the ON_FAILED case, so showing alone does not run the action;
        // one of the two callbacks then runs it, and the other adds nothing.
        assertEquals(1, runs);
        onEither.onLoaded();
        onEither.onFailed();
        assertEquals(2, runs);
    }

    @Test
    public void withNoAdReadyTheActionRunsOnceAtOnce() {
        int[] states = {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW, ActionTiming.ON_FAILED, ActionTiming.ON_FAILED_OR_LOADED};
        for (int state : states) {
            assertFalse(new Interstitial(state, false).showWithCallback(action));
        }
        // Equals the number of states, one run for each of the four.
        assertEquals(states.length, runs);
    }
}
