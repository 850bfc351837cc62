// Stands in for AndEngine's BaseAudioManager: the entities it holds and the master volume.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends BaseAudioEntity> {
    protected final ArrayList<T> mAudioEntities = new ArrayList<>();
    protected float mMasterVolume = 1.0f;

    public boolean add(T pAudioEntity) { return this.mAudioEntities.add(pAudioEntity); }
    public boolean remove(T pAudioEntity) { return this.mAudioEntities.remove(pAudioEntity); }
    public float getMasterVolume() { return this.mMasterVolume; }
    /**
     * Only stores the value; AndEngine also tells every entity it holds that the master volume
     * changed.
     */
    public void setMasterVolume(float pMasterVolume) { this.mMasterVolume = pMasterVolume; }
}
