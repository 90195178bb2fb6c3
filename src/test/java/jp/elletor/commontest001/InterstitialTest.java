/*
 * Checks the interstitial count: each sample answer adds one, and reaching count_limit shows the
 * ad, sets the count to zero and holds the next screen back until a delay passes.
 */
package jp.elletor.commontest001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterstitialTest extends AppHarness {

    @Test
    public void theAdShowsAtTheLimitResetsTheCountAndDelaysTheNextScreen() {
        int limit = Integer.parseInt(activity.getString(R.string.count_limit));
        openQuestion(R.id.start01, 1);
        tap(R.id.answer01);
        assertEquals(1, count());
        assertTrue(screen() instanceof Result001Fragment);

        leaveResult();
        setCount(limit - 1);
        // From one below the limit this tap reaches it, so the game stays shown until the delay is
        // idled through.
        tap(R.id.answer01);
        assertEquals(0, count());
        assertTrue(screen() instanceof Game001Fragment);
        idle(2000);
        assertTrue(screen() instanceof Result001Fragment);

        // The next ad was loaded when this one showed, so the limit shows one again.
        leaveResult();
        // A count already past the limit also shows the ad, on enter as well as on the sample
        // answer.
        setCount(limit + 2);
        tap(R.id.enter01);
        assertEquals(0, count());
        assertTrue(screen() instanceof Game001Fragment);
        idle(2000);
        assertEquals("間違い！", text(R.id.text01));
    }
}
