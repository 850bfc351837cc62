// Stand-in for AndEngine's TMX extension TMXLoader: parses a Tiled .tmx map from the assets with the
// platform's XML parser; tileset images are resolved next to the map and must exist (nothing is drawn).
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import graphics.texture.TextureManager;
import graphics.texture.TextureOptions;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TMXLoader {
	private final AssetManager mAssetManager;

	/**
	 * Everything but the asset manager is dropped; AndEngine's loader uses the rest to build
	 * tileset textures and report tile properties.
	 */
	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
		this.mAssetManager = pAssetManager;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			final TMXTiledMap map = new TMXTiledMap(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			final String directory = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
			for (final TMXTileSet tileSet : map.getTMXTileSets()) {
				this.mAssetManager.open(directory + tileSet.getImageSource()).close();
			}
			return map;
		} catch (final Exception e) {
			throw new TMXLoadException("Could not load TMXTiledMap from asset: " + pAssetPath, e);
		}
	}
}
