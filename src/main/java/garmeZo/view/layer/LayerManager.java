package garmeZo.view.layer;

import android.graphics.Canvas;

import garmeZo.OfficeWork.engine.InstanceData;

public class LayerManager {
	private Layer[] layers;
	private int layerCount;

	private int offsetX;
	private int offsetY;

	private int clipWidth;
	private int clipHeight;

	public LayerManager() {
		layers = new Layer[4];
		offsetX = 0;
		offsetY = 0;
		clipWidth = Integer.MAX_VALUE;
		clipHeight = Integer.MAX_VALUE;
	}

	/**
	 * A layer already present is removed first, so re-adding it moves it to the end, where paint
	 * draws it last, on top. The array grows by four slots when full.
	 */
	public final void addLayer(Layer layer) {
		removeExisting(layer);

		int index = layerCount;
		if (layerCount == layers.length) {
			Layer[] old = layers;
			layers = new Layer[old.length + 4];
			System.arraycopy(old, 0, layers, 0, layerCount);
			System.arraycopy(old, index, layers, index + 1, layerCount - index);
		} else {
			System.arraycopy(layers, index, layers, index + 1, layerCount - index);
		}
		layers[index] = layer;
		layerCount++;
	}

	public final void removeLayer(Layer layer) {
		removeExisting(layer);
	}

	/**
	 * Maps the manager point (offsetX, offsetY) onto screen point (x, y) and clips to clipWidth by
	 * clipHeight from there. Layers draw in array order.
	 */
	public final void paint(Canvas g, int x, int y) {
		// Save the old clip
		int saved = g.save();

		// Take into account the current transformation and clip
		g.translate(x - offsetX, y - offsetY);
		g.clipRect(offsetX, offsetY, offsetX + clipWidth, offsetY + clipHeight);
		for (int i = 0; i < layerCount; i++) {
			Layer layer = layers[i];
			if (layer.visible) {
				layer.draw(g);
			}
		}

		// Restore the transformation and clip
		g.translate(-x + offsetX, -y + offsetY);
		// The translation is undone by hand; restoring the saved state then brings back the clip.
		g.restoreToCount(saved);
	}

	private void removeExisting(Layer layer) {
		if (layer == null) {
			throw new NullPointerException();
		}

		// if the layer already exist, remove it
		for (int i = layerCount; --i >= 0;) {
			if (layers[i] == layer) {
				System.arraycopy(layers, i + 1, layers, i, layerCount - i - 1);
				layers[--layerCount] = null;
			}
		}
	}

	public final synchronized InstanceData savePositions() {
		InstanceData positions = new InstanceData();
		// Walks the whole backing array; slots past layerCount are null and skipped. Any
		// TiledLayer throws, even after earlier visible layers were registered.
		for (int i = 0; i < layers.length; i++) {
			if (null != layers[i]) {
				Layer layer = layers[i];
				if (layer instanceof TiledLayer) {
					throw new IllegalArgumentException(
							"Tiled layer should be replaced");
				} else if (layer.isVisible()) {
					positions.register(layer);
				}
			}
		}
		return positions;
	}

	public final synchronized void restorePositions(InstanceData positions) {
		// Same walk as savePositions, but after refreshMazeSize; visible layers are passed in
		// array order.
		positions.refreshMazeSize();
		for (int i = 0; i < layers.length; i++) {
			if (null != layers[i]) {
				Layer layer = layers[i];
				if (layer instanceof TiledLayer) {
					throw new IllegalArgumentException(
							"Tiled layer should be added after updating everything");
				} else if (layer.isVisible()) {
					positions.applyPosition(layer);
				}
			}
		}
	}
}
