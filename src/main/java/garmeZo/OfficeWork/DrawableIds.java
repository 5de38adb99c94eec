/*
 * Collects, in one class, the resource ids for each mission's raw level data, the sprite bitmaps,
 * the sound clips and the splash image, so loaders take an int from here rather than from R. Every
 * field is a blank final set once in the static block when the class is first touched, so the
 * values are constant for the life of the process. Missions 5 and 8 have two block entries each
 * while the other missions have one, so code that walks the missions by number has to handle those
 * two separately.
 */
package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete drawable, sound and level data IDs,
 * taken from R, so that application code does not work directly with R
 * identifiers.
 */
public final class DrawableIds {

	// Level art, collision masks and shape text (raw resources)
	public final static int level1Background;
	/**
	 * All three per-mission entries come from R.raw, not R.drawable, so whoever loads a level
	 * opens them as raw resources.
	 */
	public final static int level1Block;
	/**
	 * Despite the name, the value is the mission's shapes resource (level1_shapes), not its
	 * background; the same holds for every levelNBackgroundRes, so go by the value when loading.
	 */
	public final static int level1BackgroundRes;
	public final static int level2Background;
	public final static int level2Block;
	public final static int level2BackgroundRes;
	public final static int level3Background;
	public final static int level3Block;
	public final static int level3BackgroundRes;
	public final static int level4Background;
	public final static int level4Block;
	public final static int level4BackgroundRes;
	public final static int level5Background;
	/**
	 * Mission 5 splits its block data into block1 and block2, and mission 8 below does the same.
	 */
	public final static int level5Block1;
	public final static int level5Block2;
	public final static int level5BackgroundRes;
	public final static int level6Background;
	public final static int level6Block;
	public final static int level6BackgroundRes;
	public final static int level7Background;
	public final static int level7Block;
	public final static int level7BackgroundRes;
	public final static int level8Background;
	public final static int level8Block1;
	public final static int level8Block2;
	public final static int level8BackgroundRes;
	
	// Sprite bitmaps (drawable-nodpi, decoded unscaled)
	public final static int wandererImage;
	/**
	 * Several sprites come in pairs, a base image plus an alt, extra or second variant, and each
	 * variant is a separate id that must be requested by its own name.
	 */
	public final static int wandererAltImage;
	public final static int foodImage;
	public final static int fileImage;
	public final static int workerImage;
	public final static int consoleImage;
	public final static int boilerImage;
	public final static int gateImage;
	public final static int consoleSpriteImage;
	public final static int assemblyImage;
	public final static int assemblyExtraImage;
	public final static int waterCoolerImage;
	public final static int waterCoolerExtraImage;
	public final static int pinkImage;
	public final static int pinkSlipImage;
	public final static int moneyImage;
	public final static int gateSpriteImage;
	public final static int gateControlImage;
	public final static int gateControlExtraImage;
	public final static int gateControlSecondImage;
	public final static int docsImage;
	public final static int consoleCoolerImage;
	
	// Sound clips (raw), played through SpriteFactory
	public final static int wandererSprite;
	/**
	 * The names end in Sprite, but every value in this group is an R.raw sound clip, not an image,
	 * so these go to sound playback and never to bitmap decoding.
	 */
	public final static int wandererAltSprite;
	public final static int deskSprite;
	public final static int cabinetSprite;
	public final static int plantSprite;
	public final static int printerSprite;
	public final static int chairSprite;
	public final static int fileSprite;
	public final static int coolerSprite;
	public final static int boilerSprite;
	
	// Splash image
	public final static int splash;
	
	static {
		// Assignments follow the declaration order above, and each blank final must be assigned
		// exactly once in this block or the class fails to compile.
		level1Background = R.raw.level1_background;
		level1Block = R.raw.level1_block;
		level1BackgroundRes = R.raw.level1_shapes;
		level2Background = R.raw.level2_background;
		level2Block = R.raw.level2_block;
		level2BackgroundRes = R.raw.level2_shapes;
		level3Background = R.raw.level3_background;
		level3Block = R.raw.level3_block;
		level3BackgroundRes = R.raw.level3_shapes;
		level4Background = R.raw.level4_background;
		level4Block = R.raw.level4_block;
		level4BackgroundRes = R.raw.level4_shapes;
		level5Background = R.raw.level5_background;
		level5Block1 = R.raw.level5_block1;
		level5Block2 = R.raw.level5_block2;
		level5BackgroundRes = R.raw.level5_shapes;
		level6Background = R.raw.level6_background;
		level6Block = R.raw.level6_block;
		level6BackgroundRes = R.raw.level6_shapes;
		level7Background = R.raw.level7_background;
		level7Block = R.raw.level7_block;
		level7BackgroundRes = R.raw.level7_shapes;
		level8Background = R.raw.level8_background;
		level8Block1 = R.raw.level8_block1;
		level8Block2 = R.raw.level8_block2;
		level8BackgroundRes = R.raw.level8_shapes;
		
		wandererImage = R.drawable.wanderer;
		wandererAltImage = R.drawable.wanderer_alt;
		foodImage = R.drawable.food;
		fileImage = R.drawable.file;
		workerImage = R.drawable.worker;
		consoleImage = R.drawable.console;
		boilerImage = R.drawable.boiler;
		gateImage = R.drawable.gate;
		consoleSpriteImage = R.drawable.console_sprite;
		assemblyImage = R.drawable.assembly;
		assemblyExtraImage = R.drawable.assembly_extra;
		waterCoolerImage = R.drawable.water_cooler;
		waterCoolerExtraImage = R.drawable.water_cooler_extra;
		pinkImage = R.drawable.pink;
		pinkSlipImage = R.drawable.pink_slip;
		moneyImage = R.drawable.money;
		gateSpriteImage = R.drawable.gate_sprite;
		gateControlImage = R.drawable.gate_control;
		gateControlExtraImage = R.drawable.gate_control_extra;
		gateControlSecondImage = R.drawable.gate_control_second;
		docsImage = R.drawable.docs;
		consoleCoolerImage = R.drawable.console_cooler;
		
		wandererSprite = R.raw.snd_wanderer;
		wandererAltSprite = R.raw.snd_wanderer_alt;
		deskSprite = R.raw.snd_desk;
		cabinetSprite = R.raw.snd_cabinet;
		plantSprite = R.raw.snd_plant;
		printerSprite = R.raw.snd_printer;
		chairSprite = R.raw.snd_chair;
		fileSprite = R.raw.snd_file;
		coolerSprite = R.raw.snd_cooler;
		boilerSprite = R.raw.snd_boiler;
		
		splash = R.drawable.splash;
	}
	
}
