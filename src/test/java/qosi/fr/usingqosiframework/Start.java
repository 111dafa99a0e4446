package qosi.fr.usingqosiframework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qosi.fr.usingqosiframework.home.BottomHomeActivity;

/** The README's start command (mvn -q test -Dtest=Start): starts the app up to home, prints each screen, draws home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Port 0 lets the measurement server take any free TCP port.
        RunningApp running = new RunningApp(0);
        System.out.println("backend " + running.backend.getBaseUrl() + ", measurement server " + running.measure.httpUrl());
        Activity splash = running.launch();
        print(splash);
        BottomHomeActivity home = running.next(splash, BottomHomeActivity.class, 15_000);
        // Lets home's posted work settle before its texts are printed and it is drawn.
        RunningApp.idle(500);
        print(home);
        View root = home.getWindow().getDecorView();
        // The bitmap has real pixels only because the class runs in native graphics mode.
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        // The path is relative to the working directory, the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen drawn in target/home.png");
        running.stop();
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": " + RunningApp.texts(screen.getWindow().getDecorView()));
    }
}
