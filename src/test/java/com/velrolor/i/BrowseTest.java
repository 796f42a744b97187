/*
 * Robolectric tests that walk the seeded data starting from the language list. optionsOfEnglish
 * launches the app, taps English and follows the options activity that was started; each test then
 * checks rows, titles and views. The tests cover option badges and arrows, the categories and sub
 * categories under General Knowledge, back and up navigation until the activity finishes, an
 * option with no categories, and lists that survive recreation.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.velrolor.i.Adapters.OptionsListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

    static ActivityController<? extends Activity> optionsOfEnglish() {
        Activity main = launch().get();
        tap(main, "English");
        // Follows the intent the launcher sent for the tapped language, so the options activity
        // receives it as the system would deliver it.
        return follow(main);
    }

    static CharSequence title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    @Test
    public void optionsShowBadgeDescriptionAndCategoryCount() {
        Activity options = optionsOfEnglish().get();
        // Science's row has no count part, and the checks below confirm that only the first row
        // shows its arrow.
        assertEquals("General Knowledge | History, geography and practice tests | \uf03a 7 Categories\n"
                + "Science | Physics, chemistry and biology\n", rows(options));
        View row = list(options).getAdapter().getView(0, null, list(options));
        // The badge is the round TextDrawable rather than an image resource.
        assertTrue(((ImageView) row.findViewById(R.id.ivOptionImage)).getDrawable() instanceof TextDrawable);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivArrow).getVisibility());
        View science = list(options).getAdapter().getView(1, null, list(options));
        assertEquals(View.GONE, science.findViewById(R.id.ivArrow).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOptionsBadgeIsDrawnInItsColourWithAWhiteLetter() {
        Activity options = optionsOfEnglish().get();
        View row = list(options).getAdapter().getView(0, null, list(options));
        // Width is exactly 480 px and height is unspecified, so the row takes its natural height
        // before it is laid out and drawn into a bitmap of that size.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));

        // the row is not attached, so its own top left corner is the origin
        View badge = row.findViewById(R.id.ivOptionImage);
        int[] at = new int[2];
        badge.getLocationInWindow(at);
        int left = at[0], top = at[1];
        // The expected fill is the colour ColorGenerator.DEFAULT gives for the option's name; the
        // scan needs just one pixel of that colour and one pure white pixel within the badge's
        // bounds.
        int colour = ColorGenerator.DEFAULT.getColor("General Knowledge");
        boolean coloured = false, white = false;
        for (int x = left; x < left + badge.getWidth(); x++) {
            for (int y = top; y < top + badge.getHeight(); y++) {
                coloured |= bitmap.getPixel(x, y) == colour;
                white |= bitmap.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue("badge colour", coloured);
        assertTrue("white letter", white);
    }

    @Test
    public void theTwelfthOptionsBadgeIsDrawnInTheFacebookColour() {
        Activity options = optionsOfEnglish().get();
        ArrayList<OptionsViewModel> twelve = new ArrayList<>();
        for (int i = 1; i <= 12; i++) twelve.add(new OptionsViewModel(i, "Option " + i, "", 1, 0, 1));
        OptionsListAdapter adapter = new OptionsListAdapter(options, twelve, null);
        // Twelve options are built so that index 11, the twelfth, can be bound; its badge paint
        // must carry the FacebookColor resource.
        View row = adapter.getView(11, null, new ListView(options));
        TextDrawable badge = (TextDrawable) ((ImageView) row.findViewById(R.id.ivOptionImage)).getDrawable();
        assertEquals(options.getResources().getColor(R.color.FacebookColor), badge.getPaint().getColor());
    }

    @Test
    public void categoriesThenSubCategoriesThenBackAndUpStepByStep() {
        ActivityController<? extends Activity> controller = optionsOfEnglish();
        Activity options = controller.get();
        tap(options, "General Knowledge");
        assertEquals("General Knowledge", title(options).toString());
        // Only Geography has sub categories, so only its row shows a count part.
        assertEquals("Civics Notes\nGeography | 2 Sub Categories\nHistory Notes\nMock Test\nPolity Exam\n"
                + "Practice Exam\nSyllabus\n", rows(options));

        tap(options, "Geography");
        assertEquals("Geography", title(options).toString());
        assertEquals("Mountains Quiz\nRivers\n", rows(options));

        // a sub category dispatches by its behaviour again
        tap(options, "Rivers");
        // The title changing to Rivers shows that the tap on a sub category was acted on.
        assertEquals("Rivers", title(options).toString());

        // Back and up pop one level at a time: Rivers to Geography, then up to General Knowledge,
        // then back to the options list, while the activity stays open.
        options.onBackPressed();
        waitFor("sub categories", () -> "Geography".contentEquals(title(options)));
        assertTrue(options.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        waitFor("categories", () -> "General Knowledge".contentEquals(title(options)));
        options.onBackPressed();
        waitFor("options", () -> rows(options).startsWith("General Knowledge |"));
        assertFalse(options.isFinishing());

        // up with nothing left to pop goes to the parent: the language list
        assertTrue(options.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // With nothing left to pop, up falls to the manifest's parent, MainActivityKT, and the
        // next back press finishes the activity.
        assertEquals(MainActivityKT.class.getName(), NavUtils.getParentActivityName(options));
        options.onBackPressed();
        assertTrue(options.isFinishing());
    }

    @Test
    public void anOptionWithoutCategoriesShowsTheEmptyView() {
        Activity options = optionsOfEnglish().get();
        tap(options, "Science");
        rows(options);
        // An adapter with zero rows leaves tvEmptyView shown in place of the list.
        assertEquals(0, list(options).getAdapter().getCount());
        assertTrue(options.findViewById(R.id.tvEmptyView).isShown());
    }

    @Test
    public void afterRotationTheSameListComesBackAndAnswersTaps() {
        ActivityController<? extends Activity> controller = optionsOfEnglish();
        tap(controller.get(), "General Knowledge");
        rows(controller.get());

        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // title and list must come back and taps on the new list must still work.
        controller.recreate();
        Activity rotated = controller.get();
        assertEquals("General Knowledge", title(rotated).toString());
        assertTrue(rows(rotated).startsWith("Civics Notes\nGeography"));
        tap(rotated, "Geography");
        assertEquals("Mountains Quiz\nRivers\n", rows(rotated));

        controller.recreate();
        assertEquals("Mountains Quiz\nRivers\n", rows(controller.get()));
        controller.get().onBackPressed();
        // Even after two recreations, back still returns exactly one level, to the General
        // Knowledge categories.
        waitFor("categories", () -> rows(controller.get()).startsWith("Civics Notes"));
    }
}
