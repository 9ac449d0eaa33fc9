/*
 * Robolectric test of GuideActivity: its ViewPager has four pages, and only the dot of the page
 * being shown is enabled.
 */
package com.norrono.smarthome.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Test
    public void fourPagesWithTheDotOfTheShownPageLit() {
        GuideActivity a = Steps.start(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = a.findViewById(R.id.guideViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(a.findViewById(R.id.dot0).isEnabled());
        // After the switch to page 2, dot2 must be enabled and dot0 disabled, so the dots follow
        // page changes and not only the first page.
        pager.setCurrentItem(2);
        Steps.idleFor(100);
        assertTrue(a.findViewById(R.id.dot2).isEnabled());
        assertFalse(a.findViewById(R.id.dot0).isEnabled());
    }
}
