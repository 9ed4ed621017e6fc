package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsOnTheMarathiTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Hindi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_English).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Category).getVisibility());
    }
}
