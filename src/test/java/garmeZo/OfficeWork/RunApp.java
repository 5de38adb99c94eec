/*
 * Composes one screenshot in layers: the window's views first, then the game drawn into the
 * frame's area, then the frame's later children drawn again on top. The game's surface content is
 * not part of the view hierarchy's draw. stop runs in finally, so the game thread ends even when
 * drawing or writing fails.
 */
package garmeZo.OfficeWork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a user would (mvn -q test -Dtest=RunApp): MainActivity with
 * the local stand-in server, the game loop running, then prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start();
		try {
			System.out.println("== OfficeWork is running ==");
			System.out.println("game loop alive: " + AppHarness.game().getGameLoop().isAlive());
			System.out.println("menu: " + app.menuTitles());
			View root = activity.getWindow().getDecorView();
			// The bitmap takes the size of the decor view as laid out by setup.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			// The game draws on its surface, under the views of the frame that holds it (the splash).
			ViewGroup frame = (ViewGroup) activity.findViewById(ButtonIds.game_frame);
			int[] at = new int[2];
			frame.getLocationInWindow(at);
			// Clipping before translating confines the game to the frame's rectangle and puts the
			// game's 0,0 at the frame's top-left; a frame at 0,120 has the game drawn from y 120.
			canvas.clipRect(at[0], at[1], at[0] + frame.getWidth(), at[1] + frame.getHeight());
			canvas.translate(at[0], at[1]);
			AppHarness.game().getGameView().draw(canvas);
			// Child 0 is skipped; the later children, such as the splash, are redrawn because the
			// game was just painted over them.
			for (int i = 1; i < frame.getChildCount(); i++) {
				frame.getChildAt(i).draw(canvas);
			}
			// The file goes to target/, relative to the working directory; try-with-resources
			// closes it even if compress throws. PNG is lossless, so the quality value 100 has no
			// effect.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/screen.png");
		} finally {
			app.stop();
		}
	}
}
