/*
 * Checks how SkinManager colours views: selected and unselected text and backgrounds, the top
 * bar's background, icons, title and alpha, and keyed theme colours and card backgrounds. Views
 * are built directly on the Robolectric application context. Colours are compared as ARGB ints
 * taken from ColorDrawable backgrounds, text colours and colour filters. Drawable backgrounds are
 * identified by resource id through their Robolectric shadow.
 */
package com.cydetia.view.other.component.skin;

import static com.cydetia.view.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.zhangshangedj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    /**
     * Expected palette as ARGB ints: white selected text, grey unselected text, and the blue of
     * selected backgrounds and the default top bar.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREY = 0xFF666666;
    private static final int BLUE = 0xFF2196F3;
    /**
     * Obtained through getInstance; each test passes its own fresh views.
     */
    private final SkinManager skin = SkinManager.getInstance(app());

    /**
     * Casts to ColorDrawable, so a deselected state must set a transparent colour (read as 0)
     * rather than a null background, or this cast fails.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void selectedAndUnselectedText() {
        TextView menu = new TextView(app());
        View option = new View(app());
        skin.setMenu(menu, true);
        assertEquals(WHITE, menu.getCurrentTextColor());
        skin.setMenu(menu, false);
        assertEquals(GREY, menu.getCurrentTextColor());

        // Community selection gives a blue background and white text; deselecting gives background
        // 0 and grey text.
        skin.setCommunity(menu, true);
        assertEquals(BLUE, background(menu));
        assertEquals(WHITE, menu.getCurrentTextColor());
        skin.setCommunity(menu, false);
        assertEquals(0, background(menu));
        assertEquals(GREY, menu.getCurrentTextColor());

        // setOption colours the separate option view's background and the text view's text.
        skin.setOption(option, menu, true);
        assertEquals(BLUE, background(option));
        assertEquals(WHITE, menu.getCurrentTextColor());
        skin.setOption(option, menu, false);
        assertEquals(0, background(option));

        skin.setName(menu);
        assertEquals(BLUE, menu.getCurrentTextColor());
    }

    @Test
    public void topbarColours() {
        TopbarView bar = new TopbarView(app(), null);
        // An explicit colour overrides the default; the overload without a colour restores blue
        // and also accepts a plain View.
        skin.setTopbarView(bar, 0xFF112233);
        assertEquals(0xFF112233, background(bar));
        skin.setTopbarView(bar);
        assertEquals(BLUE, background(bar));
        View top = new View(app());
        skin.setTopbarView(top);
        assertEquals(BLUE, background(top));

        // The icon colour reaches both image views as an SRC_ATOP filter and the right-hand text
        // as its text colour.
        skin.setTopbarViewIconColor(bar, 0xFFFF0000);
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) bar.findViewById(R.id.topbar_left)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) bar.findViewById(R.id.topbar_right_iv)).getColorFilter());
        assertEquals(0xFFFF0000, ((TextView) bar.findViewById(R.id.topbar_right_tv)).getCurrentTextColor());
        skin.setTopbarViewTitleTextColor(bar, 0xFF00FF00);
        assertEquals(0xFF00FF00, ((TextView) bar.findViewById(R.id.topbar_title)).getCurrentTextColor());
        // Alpha changes only this bar's background: the other view stays at 255, so the two views
        // do not share one drawable.
        skin.setTopbarViewTitleAlpha(bar, 128);
        assertEquals(128, bar.getBackground().getAlpha());
        assertEquals(255, top.getBackground().getAlpha());
    }

    @Test
    public void skinsByKey() {
        View view = new View(app());
        // Each setter looks its key up in its own table: SendSkin, ReceiveSkinBox or SkinCircle.
        skin.setTheme(view, 1);
        assertEquals(SendSkin.get(1), background(view));
        skin.setBoxTheme(view, 1);
        assertEquals(ReceiveSkinBox.get(1), background(view));
        skin.setCircleTheme(view, 2);
        assertEquals(SkinCircle.get(2), background(view));

        RelativeLayout card = new RelativeLayout(app());
        CircleWithCirqueImageView avatar = new CircleWithCirqueImageView(app(), null);
        // Key 1 gives bg_card_2 with circle 0xFF8FE5CC, and key 2 gives bg_individualcenter_3 with
        // 0xFFA9C782; in both cases the resource suffix is the key plus one.
        skin.setCard(card, avatar, 1);
        assertEquals(R.drawable.bg_card_2, shadowOf(card.getBackground()).getCreatedFromResId());
        assertEquals(0xFF8FE5CC, avatar.getCircleColor());
        skin.setSpace(card, avatar, 2);
        assertEquals(R.drawable.bg_individualcenter_3, shadowOf(card.getBackground()).getCreatedFromResId());
        assertEquals(0xFFA9C782, avatar.getCircleColor());
    }

    @Test
    public void keyOutOfRangeChangesNothing() {
        RelativeLayout card = new RelativeLayout(app());
        CircleWithCirqueImageView avatar = new CircleWithCirqueImageView(app(), null);
        try {
            // Key 3 is past the table; the lookup throws before either view changes, so the
            // background stays null and the circle colour 0.
            skin.setCard(card, avatar, 3);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
            assertNull(card.getBackground());
            assertEquals(0, avatar.getCircleColor());
        }
    }

    @Test
    public void themeEngineFallsBackToDefault() {
        // The grey key resolves to its own colour rather than the fallback resource; the second
        // name yields blue, matching the fallback.
        assertEquals(GREY, ThemeEngine.getInstance().getColor("color_666666", R.color.topbar_blue));
        assertEquals(BLUE, ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
    }
}
