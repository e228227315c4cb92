/*
 * Pool of StarParticle subclasses that all share one path and one Texture. Pool creates an item
 * through newObject when no free item is available, and each item returns itself to the pool when
 * it is removed.
 */
package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class TexturePool extends Pool implements Disposable {
    private String path;

    @Override
    protected Object newObject() {
        return createItem();
    }

    private Texture texture;

    /**
     * initCapacity sizes the free list at the start; maxCapcity caps how many free items are kept.
     */
    public TexturePool(int initCapacity, int maxCapcity, String path, Texture texture) {
        super(initCapacity, maxCapcity);
        this.path = path;
        this.texture = texture;
    }

    protected PooledTexture createItem() {
        PooledTexture item = new PooledTexture(path, texture, this);
        item.setPooled(true);
        return item;
    }

    @Override
    public void dispose() {
        // Discards the free items only; the Texture passed to the constructor is not disposed
        // here.
        clear();
    }

    public static class PooledTexture extends StarParticle {

        private TexturePool pool;

        public PooledTexture(String path, Texture starTexture, TexturePool pool) {
            super(path, starTexture);
            this.pool = pool;
        }

        @Override
        public boolean remove() {
            // Frees the item only when super.remove reports true, so a second remove does not put
            // it in the pool twice.
            boolean removed = super.remove();
            if (removed) {
                pool.free(this);
            }
            return removed;
        }

    }
}
