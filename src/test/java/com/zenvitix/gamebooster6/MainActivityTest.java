package com.zenvitix.gamebooster6;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.booster.core.model.ModeItem;
import app.booster.core.store.ModeStore;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchSeedsTheDefaultModesOnceAndShowsTheEmptyText() {
        Screens.grant(true);
        MainActivity main = Screens.launchMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerApp).getVisibility());

        Screens.launchMain();
        List<ModeItem> modes = new ModeStore(main).getAll();
        assertEquals(3, modes.size());
        assertEquals(main.getString(R.string.title_name_long_play), modes.get(0).name);
        assertEquals(6, modes.get(2).position);
    }
}
