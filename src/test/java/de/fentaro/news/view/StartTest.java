/*
 * Launches the app, waits until the home grid holds four items and shows an article title, and
 * then asserts on the texts in the whole window and on the toolbar title.
 */
package de.fentaro.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.view.main.MainActivity;

/**
 * The start: the launcher opens the home grid with the server's categories. Run alone
 * (README), it prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestSupport {

    @Test
    public void launcherOpensTheHomeGridOfTheServersCategories() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesRecyclerView);
        // The item count alone does not show that titles are bound, so a second wait holds the
        // assertions until a known title appears.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        waitFor(() -> texts(grid).contains("Region: Town hall news"));

        View screen = activity.getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println("Texts on screen: " + texts);
        // Category tiles show the name followed by its article count in parentheses, as in "Region
        // (12)".
        assertTrue(texts.containsAll(java.util.Arrays.asList("Region (12)", "Sport (6)", "Sport: Derby news")));
        assertEquals(activity.getString(R.string.app_name),
                ((android.widget.TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());

        // The bitmap is sized to the decor view, and the NATIVE graphics mode lets draw produce
        // real pixels. For PNG the quality argument of 100 makes no difference, and the file path
        // is relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
