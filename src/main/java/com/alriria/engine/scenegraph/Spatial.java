/*
 * Base scene-graph element with a parent link, texture resource, material, effect, transforms,
 * world bound and display flags. Drawing enters through onDraw, which applies the hide,
 * forced-cull and camera-culling tests before calling the overridable draw(renderer, bNoCull).
 * Subclasses override draw, copy, merge and loadTextures to render or to recurse into children.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.object.EngineObject;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.x3d.model.ModelNode;

public class Spatial  extends EngineObject {

	public boolean textureloaded = false;

	/**
	 * The parent is set by Node when this spatial is attached or detached.
	 */
	private Spatial m_pkParent;
	protected BoundingVolume worldBound;
	private TextureResource m_pkTextureResource;
	private ModelMaterial m_pkMaterial;
	private boolean lightingDisabled = false;
	private boolean isWaterModel = false;
	protected Transformation local;
	protected Transformation world;
	protected boolean worldIsCurrent;

	protected boolean worldBoundIsCurrent;
	private boolean m_bHide;
	protected boolean forceCull;
	protected String modelName;
	private Effect m_pkEffect;


	public Spatial()
	{
	}

	/**
	 * Copies references rather than objects, so the copy shares its transforms, bound, texture,
	 * material and effect with the source. The hidden flag and textureloaded are not copied and
	 * start false.
	 */
	public Spatial(Spatial spatialToCopy)
	{
		m_pkParent = spatialToCopy.m_pkParent;
		m_pkTextureResource = spatialToCopy.m_pkTextureResource;
		m_pkMaterial = spatialToCopy.m_pkMaterial;
		local = spatialToCopy.local;
		world = spatialToCopy.world;
		worldBound = spatialToCopy.worldBound;
		worldIsCurrent = spatialToCopy.worldIsCurrent;
		worldBoundIsCurrent = spatialToCopy.worldBoundIsCurrent;
		forceCull = spatialToCopy.forceCull;
		m_pkEffect = spatialToCopy.m_pkEffect;
		modelName = spatialToCopy.modelName;

		lightingDisabled = spatialToCopy.lightingDisabled;
		isWaterModel = spatialToCopy.isWaterModel;
	}

	public Spatial(ModelNode modelNode)
	{
	}

	public Spatial getParent()
	{
		return m_pkParent;
	}

	public Spatial copy()
	{
		return new Spatial(this);
	}


	/**
	 * Package-level entry used by Renderer.drawScene; culling stays active.
	 */
	void onDraw(Renderer renderer)
	{
		onDraw(renderer, false);
	}

	void onDraw(Renderer renderer, boolean bNoCull)
	{
		if(!m_bHide)
		{
			if(!forceCull)
			{
				// The camera's plane state is saved before the cull test and draw and restored
				// after them, so changes made while handling this subtree don't carry over to its
				// siblings.
				Camera spkCamera = renderer.getCamera();
				int uiState = spkCamera.getPlaneState();
				// With bNoCull true the bound test is skipped and draw always runs.
				if(bNoCull || !spkCamera.culled(worldBound))
				{
					this.draw(renderer, bNoCull);
				}
				spkCamera.setPlaneState(uiState);
			}
		}
	}

	public void setParent(Spatial parent)
	{
		m_pkParent = parent;
	}

	public boolean isHidden() {
		return m_bHide;
	}

	public void hide(boolean bHide) {
		m_bHide = bHide;
	}

	public ModelMaterial getMaterial() {
		return m_pkMaterial;
	}

	public void setMaterial(ModelMaterial material) {
		m_pkMaterial = material;
	}

	public boolean isMaterialSet(){
		return (m_pkMaterial != null);
	}

	public TextureResource getTextureResource() {
		return m_pkTextureResource;
	}

	public void setTextureResource(TextureResource m_pkTextureResource) {
		this.m_pkTextureResource = m_pkTextureResource;
	}

	/**
	 * With no texture resource this returns an empty name instead of null.
	 */
	public String getTextureResourceName()
	{
		return (null != m_pkTextureResource)?m_pkTextureResource.getResourceName():"";
	}
	public void disableLighting(boolean disableLighting) {

		lightingDisabled = disableLighting;
	}

	public boolean isLightingDisabled() {

		return lightingDisabled;
	}
	public void setWaterModel(boolean isWaterModel) {

		this.isWaterModel = isWaterModel;
	}

	public boolean isWaterModel() {

		return this.isWaterModel;
	}

	public boolean isTextureSet(){
		return (m_pkTextureResource != null);
	}

	public int getTextureId(){
		// -1 marks the case where no texture resource is set.
		return (isTextureSet())?m_pkTextureResource.getTextureId():-1;
	}

	public boolean isTextureIdValid(){
		// A texture id counts as valid only if a resource exists and that resource reports its id
		// as set.
		return (m_pkTextureResource != null && m_pkTextureResource.isTextureIdSet());
	}


	/**
	 * Loads only this spatial's own texture; Node extends this to cover its children.
	 */
	public void loadTextures(ResourceLoader resourceLoader)
	{
		if(null != m_pkTextureResource)
		{
			resourceLoader.loadTexture(m_pkTextureResource);
		}
	}

	public void updateWorldData(double dAppTime)
	{
		if(!worldIsCurrent)
		{
		}
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setModelName(String name)
	{
		modelName = name;
	}

	public void merge(Spatial mergeModel)
	{
	}

	public void draw(Renderer renderer)
	{
		draw(renderer, false);
	}

	public void draw(Renderer renderer, boolean bNoCull)
	{
	}

	public Effect getEffect()
	{
		return m_pkEffect;
	}

	public void setEffect(Effect effect)
	{
		m_pkEffect = effect;
	}

}
