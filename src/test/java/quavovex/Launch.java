package quavovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quavovex.codessample.R;

/**
 * Starts the program: the stand-in server, then MainActivity in Robolectric, its host here, past
 * the splash. Saves what the screen shows to target/screen.png and prints the texts shown.
 * Run with: mvn test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        // The fade has ended (its listener ran), but Robolectric would start it again on this
        // first real draw and cover the screen in black.
        activity.findViewById(R.id.blackView).clearAnimation();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Stand-in server: " + server.url());
        System.out.println("Screen (target/screen.png) shows:");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
    }
}
