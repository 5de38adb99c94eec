package garmeZo.OfficeWork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
			Bitmap bitmap = Bitmap.createBitmap(AppHarness.WIDTH, AppHarness.HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			View view = activity.findViewById(ButtonIds.gameView);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			canvas.translate(at[0], at[1]);
			AppHarness.game().getGameView().draw(canvas);
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/screen.png");
		} finally {
			app.stop();
		}
	}
}
