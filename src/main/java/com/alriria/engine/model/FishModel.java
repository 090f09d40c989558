/*
 * Manages a fish's animation frames: an ordered ModelList of shape variants plus one displayed
 * Model built from the current frame and scaled by modelScale. Constructors fill the list from a
 * library, a folder or a given list, scale the offsets by scaleMultiplier and take modelFormat
 * from the first model's file ending before calling initModel. nextModel walks the frames forward
 * and back, swapping the displayed Model's shape. replaceModel points this instance at another
 * fish's frames.
 */
package com.alriria.engine.model;

import com.alriria.fishing.Fish;

import java.util.List;

public class FishModel {

    private static final String LOG_TAG = "FishModel";

    private float modelXOffset = 0.0f;
    private float modelZOffset = 0.0f;

    private ModelList modelList = new ModelList();
    private int modelIndex = 0;
    private boolean incrementing = true;
    // 0 = other format, 1 = Collada (.dae), 2 = Collada refs (.dae2 / .ref)
    public int modelFormat = 0;

    private Model model;
    private float modelOffset;
    private float modelScale;

    private Fish fish;

    /**
     * The copy shares the Fish and takes the source's models into its own list, but its frame
     * index and direction start over at 0 and forward rather than following the source.
     */
    public FishModel(FishModel modelToCopy) {
        modelOffset = modelToCopy.modelOffset;
        modelScale = modelToCopy.modelScale;
        modelList.addModels(modelToCopy.modelList);
        modelFormat = modelToCopy.modelFormat;
        fish = modelToCopy.fish;
        modelXOffset = modelToCopy.modelXOffset;
        modelZOffset = modelToCopy.modelZOffset;

        initModel();
    }

    public FishModel(ModelLibrary modelLibrary, String model1, String model2,
            String model3, Fish fish, float modelScale,
            float scaleMultiplier, float modelOffset) {

        // Offsets are multiplied by scaleMultiplier while modelScale is kept as given: an offset
        // of 0.4 with a multiplier of 2.5 becomes 1.0.
        this.modelOffset = modelOffset * scaleMultiplier;
        this.modelScale = modelScale;
        this.fish = fish;
        if (fish != null) {
            modelXOffset = fish.getModelXOffset() * scaleMultiplier;
            modelZOffset = fish.getModelZOffset() * scaleMultiplier;
        }

        modelList.addModel(modelLibrary.getOriginalModel(model1));
        modelList.addModel(modelLibrary.getOriginalModel(model2));
        modelList.addModel(modelLibrary.getOriginalModel(model3));

        // Only model1's name sets the format; a name ending in dae2 does not end in dae, so the
        // first test cannot catch it.
        if (model1.endsWith( "dae" )) {
            modelFormat = 1;
        } else if (model1.endsWith( "dae2" ) || model1.endsWith( "ref" )) {
            modelFormat = 2;
        }

        initModel();
    }

    public FishModel(ModelList models, Fish fish, float modelScale,
        float scaleMultiplier, float modelOffset,
        ResourceLibrary resourceLibrary,
        String textureImage)
    {
        this.modelScale = modelScale;
        this.modelOffset = modelOffset * scaleMultiplier;
        this.fish = fish;

        if (fish != null) {
            modelXOffset = fish.getModelXOffset() * scaleMultiplier;
            modelZOffset = fish.getModelZOffset() * scaleMultiplier;
        }

        // With a null list nothing else runs: the list stays empty, model stays null and
        // modelFormat stays 0.
        if(models != null) {
            if (textureImage != null) {
                List<Model> modelList = models.getModelList();
                for (Model model : modelList) {
                    model.setTexture( resourceLibrary, textureImage );
                }
            }
            this.modelList.addModels(models);

            String firstModelName = models.getFirstModel().getName();
            if(firstModelName != null) {
                if (firstModelName.endsWith( "dae" )) {
                    modelFormat = 1;
                } else if (firstModelName.endsWith( "dae2" ) || firstModelName.endsWith( "ref" )) {
                    modelFormat = 2;
                }
            }

            initModel();
        }
    }

    public FishModel(ModelLibrary modelLibrary, String modelFolder,
            Fish fish, float modelScale, float scaleMultiplier,
            float modelOffset, String textureImage)
    {
        this(
            modelLibrary.getModelFolder(modelFolder),
            fish,
            modelScale, scaleMultiplier,
            modelOffset,
            modelLibrary.getResourceLibrary(),
            textureImage
        );
    }

    public FishModel(ModelLibrary modelLibrary, String modelFolder,
            Fish fish, float modelScale, float scaleMultiplier,
            float modelOffset)
    {
        // Passes null for both resourceLibrary and textureImage, which skips the texture step in
        // the main constructor.
        this(
            modelLibrary.getModelFolder(modelFolder),
            fish,
            modelScale, scaleMultiplier,
            modelOffset,
            null,
            null
        );
    }

    public FishModel(ModelList models, Fish fish, float modelScale,
        float scaleMultiplier, float modelOffset)
    {
        this(
            models,
            fish,
            modelScale, scaleMultiplier,
            modelOffset,
            null,
            null
        );
    }

    public Fish getFish() {
        return fish;
    }

    /**
     * Builds the displayed Model from the frame at modelIndex and scales it uniformly; a
     * modelScale of 0 or below keeps the model's own scale.
     */
    private void initModel() {
        Model firstModel = getModel( modelIndex );
        model = new Model( firstModel );
        if (modelScale > 0.0f) {
            model.setScale( modelScale, modelScale, modelScale );
        }
    }

    public FishModel copy() {
        return new FishModel(this);
    }

    /**
     * Takes newModel's list by reference, not a copy. The index goes back to 0, but the direction
     * and modelFormat are left as they were.
     */
    public void replaceModel(FishModel newModel) {
        modelList = newModel.getModelList();
        modelScale = newModel.getModelScale();
        modelOffset = newModel.getModelOffset();
        modelIndex = 0;
        Model firstModel = getModel( modelIndex );
        // Unlike initModel, builds the displayed Model from the first frame's root shape node. If
        // the old walk was heading backward, the next nextModel call only clamps at 0 and flips
        // direction, so the frame stays the same for that one call.
        model = new Model( firstModel.getRootShapeNode() );
        fish = newModel.getFish();
        modelXOffset = newModel.getModelXOffset();
        modelZOffset = newModel.getModelZOffset();
        if (modelScale > 0.0f) {
            model.setScale( modelScale, modelScale, modelScale );
        }
    }

    public float getModelScale() {
        return modelScale;
    }

    public float getModelOffset() {
        return modelOffset;
    }

    public float getModelXOffset() {
        return modelXOffset;
    }

    public float getModelZOffset() {
        return modelZOffset;
    }

    public ModelList getModelList() {
        return modelList;
    }

    public Model getModel() {
        return model;
    }

    public Model getModel(int modelIndex) {
        return modelList.getModel(modelIndex);
    }

    public Model getFirstModel() {
        return modelList.getFirstModel();
    }

    /**
     * Picks the middle frame and takes the lower of the two middles for an even count: 5 frames
     * give index 2, 4 frames give index 1.
     */
    public Model getCenterModel() {
        int modelSize       = modelList.size();
        int centerModelIndex = modelSize/2;
        if (modelSize % 2 == 0) {
            centerModelIndex -= 1;
        }

        return modelList.getModel(centerModelIndex);
    }

    public int getModelCount() {
        return modelList.size();
    }

    /**
     * Bounces between the first and last frame without repeating either end: with 3 frames,
     * repeated calls return 1, 2, 1, 0, 1, 2. The shape is swapped only when the index moved, so a
     * one-frame list stays at 0 and never swaps.
     */
    public int nextModel() {
        int lastIndex  = modelIndex;
        int modelSize  = modelList.size();

        if(incrementing) {
            modelIndex++;
            if (modelIndex >= modelSize - 1) {
                incrementing = false;
                modelIndex = modelSize - 1;
            }
        } else {
            modelIndex--;
            if (modelIndex <= 0) {
                incrementing = true;
                modelIndex = 0;
            }
        }

        if( model != null && modelIndex != lastIndex ) {
            model.changeShape(getModel(modelIndex));
        }

        return modelIndex;
    }

}
