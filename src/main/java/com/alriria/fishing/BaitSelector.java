/*
 * Shows the available bait as a 3D carousel drawn on a GLSurfaceView, so the player can scroll
 * through it by swiping and pick one by tapping. onCreate loads the models, renderer, animation
 * thread, bait data and saved game, then puts three models (centre, right, left) into the scene
 * and hands them to a BaitScrollAnimation. Touches pass through a MotionEventTracker into onTap,
 * onSwipeLeft and onSwipeRight. In selector mode a tap returns the chosen bait id to the caller as
 * a content URI. In store mode a tap opens a purchase dialog that lowers the balance and saves the
 * game. The getDialogTitle and showCost hooks choose the mode, and BaitShop overrides them to turn
 * this screen into the store.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.heyzap.sdk.R;
import com.alriria.engine.animation.AnimationManager;
import com.alriria.engine.animation.BaitScrollAnimation;
import com.alriria.engine.animation.RotationController;
import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Color;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.renderer.GLRenderer;
import com.alriria.util.MotionEventTracker;
import com.alriria.util.Util;

/**
 * This class selects the bait for the fishing screen.
 */
public class BaitSelector extends Activity {
	/**
	 * Horizontal gap in world units between the centre model and each neighbour: the next bait
	 * sits at x = 5.0 and the previous bait at x = -5.0.
	 */
	private final static float BAIT_DISTANCE = 5.0f;
	/**
	 * Every bait model gets this z coordinate, so all three share one depth.
	 */
	private final static float CAMERA_DISTANCE = -12.0f;
	private final static String LOG_TAG = "BaitSelector";
	private final static String BAIT_MODEL_PATH = "models/bait";
	private GLSurfaceView glSurfaceView;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so each acquire has a
	 * matching release.
	 */
	private PowerManager.WakeLock wakelock;
	private Renderer renderer;
	private Scene scene;
	private ModelLibrary modelLibrary;
	private AnimationManager animationManager;
	private BaitScrollAnimation baitScrollAnimation;
	private TextView baitSelectorTitle;
	private TextView baitNameText;
	private TextView baitCostText;
	private TextView baitDescriptionText;
	private TextView balanceText;
	private View baitInfoView;
	/**
	 * The list the carousel scrolls through; it points to baitLibrary in store mode and to
	 * purchasedBaitList otherwise, not to a copy.
	 */
	private BaitList baitList;
	private BaitList baitLibrary;
	/**
	 * Bait the player owns; used to show "Purchased" and to refuse buying the same bait twice.
	 */
	private BaitList purchasedBaitList;
	/**
	 * Money available to spend; read from the saved score and written back as the score after a
	 * purchase.
	 */
	private int balance = 0;
	
	/**
	 * Bait shown in the centre when the screen opens; the scroll animation tracks the selection
	 * after that.
	 */
	private Bait currentBait;
	private Model currentBaitModel;
	private Bait nextBait;
	private Model nextBaitModel;
	private Model previousBaitModel;
	/**
	 * Created on the first down event, so it is sized from the content view after layout has given
	 * it a width and height.
	 */
	private MotionEventTracker motionEventTracker;
	private View contentView; 
	private SaveGameData saveGameData;
	/**
	 * Created together with the activity, so setBait can post its view updates through it even
	 * when it is called from another thread.
	 */
	private Handler textHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(LOG_TAG, "onCreate");
		
		// Get the wake lock.
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    wakelock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"KeepScreenActive");
		
	    // Set the content view.
	    setContentView(R.layout.bait_selector);
	    contentView = findViewById(R.id.baitSelectorView);
		glSurfaceView = (GLSurfaceView) findViewById(R.id.baitGlView);
		baitNameText = (TextView) findViewById(R.id.baitName);
		baitCostText = (TextView) findViewById(R.id.baitCost);
		baitSelectorTitle = (TextView) findViewById(R.id.baitSelectorTitle);
		// Comes from the overridable hook: an empty title for the selector and "Bait Shop" for the
		// shop.
		baitSelectorTitle.setText(getDialogTitle());
		balanceText = (TextView) findViewById(R.id.balance);
		// Cost and balance are only relevant to the store, so selector mode removes both views
		// from the layout.
		if (!showCost() ) {
			baitCostText.setVisibility(View.GONE);
			balanceText.setVisibility(View.GONE);
		}
		baitDescriptionText = (TextView) findViewById(R.id.baitDescription);
		baitInfoView = findViewById(R.id.baitInfo);
		
		// Set up the scene and model library for rendering.
		scene = new Scene();
		modelLibrary = new ModelLibrary(this, BAIT_MODEL_PATH);
		// Models must be loaded before the renderer and loadBaitModel ask the library for them.
		modelLibrary.loadModels();		
		
		// Create the GL renderer
		renderer = new GLRenderer(this, modelLibrary, scene, new Color(1.0f, 1.0f, 1.0f, 1.0f));
		glSurfaceView.setRenderer((GLSurfaceView.Renderer) renderer);
		
		// Create the animation manager.
		animationManager = new AnimationManager();
		// Started here so the rotation controllers that loadBaitModel registers are run; onResume
		// starts it again after each pause.
		animationManager.startAnimationThread();
		
		// Load all the bait
		baitLibrary = Util.loadBaitData(this);
		
		// Load the purchased bait.
		saveGameData = loadCurrentGame(baitLibrary);
	
		// With no saved game, the purchased list is empty and the balance stays 0.
		if (saveGameData != null) {
			purchasedBaitList = new BaitList(saveGameData.getBaitList());
			
			saveGameData.getCurrentBait();
			
			// The saved score is used as the shop balance.
			balance = saveGameData.getScore();
			setBalanceText();
		} else {
			purchasedBaitList = new BaitList();
		}
		
		// Choose the bait list to use depending on if we are showing the store or bait selector.
		if (showCost()) {
			baitList = baitLibrary;
			baitList.removeTutorialBait();
		} else {
			baitList = purchasedBaitList;
		}
		
		// Set the bait list scroll animation.
		if (baitList != null) {
			
			// Retrieve the bait.
			currentBait = baitList.getFirstBait();
			// With an empty list no models are added and baitScrollAnimation stays null, so taps
			// and swipes do nothing.
			if (currentBait != null) {
				currentBaitModel = loadBaitModel(currentBait);
				nextBait = baitList.getNextBait(currentBait);
				nextBaitModel = loadBaitModel(nextBait);
				// When there is no next bait, loadBaitModel returns null, so a second model of the
				// current bait fills the right-hand slot.
				if (nextBaitModel == null) nextBaitModel = loadBaitModel(currentBait);
				// The left-hand slot starts with another model of the current bait.
				previousBaitModel = loadBaitModel(currentBait);
			
				// Add the model to the scene in 3d world space.
				currentBaitModel.setPosition(0, 2.5f, CAMERA_DISTANCE);  // Put center
				nextBaitModel.setPosition(BAIT_DISTANCE, 2.5f, CAMERA_DISTANCE); // Put to the right
				previousBaitModel.setPosition(-BAIT_DISTANCE, 2.5f, CAMERA_DISTANCE); // Put to the left
				scene.addModel(currentBaitModel);
				scene.addModel(nextBaitModel);
				scene.addModel(previousBaitModel);

				// Start the scroll / bounce controller.
				baitScrollAnimation = new BaitScrollAnimation(this, currentBaitModel, nextBaitModel, previousBaitModel, currentBait, baitList, modelLibrary);
				animationManager.add(baitScrollAnimation);
				baitScrollAnimation.startAnimation();
				// Fills the info panel for the first bait.
				setBait(currentBait);
			}		
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(LOG_TAG, "onResume");
		wakelock.acquire();
		// The wake lock is taken and model resources are cleared before the GL surface resumes
		// drawing.
		modelLibrary.clearModelResources();
		animationManager.startAnimationThread();
		glSurfaceView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(LOG_TAG, "onPause");
		// Animation stops before the GL view pauses, and the wake lock is released last to match
		// onResume.
		animationManager.stopAnimationThread();
		
		glSurfaceView.onPause();
		wakelock.release();
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		animationManager.stopAnimationThread();
		// Frees model resources after the animation thread has stopped, so no controller is still
		// updating the models.
		modelLibrary.clearModelResources();
		super.onDestroy();
	}
	
	/**
	 * Null bait leaves the info fields blank. The posted runnable first clears the text, then runs
	 * a 1000 ms fade-in on baitInfoView; the new text is set when the animation starts, so it
	 * appears as alpha rises from 0. In store mode the cost reads "Purchased" if the bait's id is
	 * in purchasedBaitList, otherwise "$" plus the cost, e.g. cost 50 gives "$50".
	 */
	public void setBait(final Bait bait) {
		if (bait != null) Log.i(LOG_TAG, "Set Bait: " + bait.getName());
		else Log.i(LOG_TAG, "Set Bait: Null");
		
    	textHandler.post(new Runnable() {
			@Override
			public void run() {
				// Clear the contents
				baitNameText.setText("");
				baitCostText.setText("");
				baitDescriptionText.setText("");
				
				// Fade in the new text.
		    	AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		    	alphaAnimation.setDuration(1000);
		    	alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
						if (bait != null) {
							baitNameText.setText(bait.getName());
							
							if (showCost()) {
								if (purchasedBaitList.getBait(bait.getId()) != null) {
									baitCostText.setText("Purchased");
								} else {
									baitCostText.setText("$" + bait.getCost());
								}
							}
							
							baitDescriptionText.setText(bait.getDescription());
						}
					}		
		    	});
				baitInfoView.startAnimation(alphaAnimation);
			}
    	});

	}
	
	
	/**
	 * Fades the info panel out over 250 ms and clears the three fields when the fade ends; each
	 * swipe calls it before the scroll starts.
	 */
	public void fadeText() {
    	AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    	alphaAnimation.setDuration(250);
    	alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// Clear the text.
				baitNameText.setText("");
				baitCostText.setText("");
				baitDescriptionText.setText("");
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}		
    	});
    	
    	baitInfoView.startAnimation(alphaAnimation);
	}
	
	/**
	 * Returns null for a null bait, which onCreate relies on for its fallback. Otherwise it
	 * fetches the model named by the bait, scales it to a third on each axis, and registers and
	 * starts two rotation controllers on it, one about the x axis and one about the z axis.
	 */
	protected Model loadBaitModel(Bait bait) {
		Model baitModel = null;
		if (bait != null) {
			// Add the bait models which can be selected.
			baitModel = modelLibrary.getModel(bait.getModel());
			baitModel.setScale(0.33f, 0.33f, 0.33f);
		
			//      Animate the model.
			RotationController rotController = new RotationController(0, new Vector(1,0,0), 0.0f, 0.5f, 20, baitModel);
			animationManager.add(rotController).startAnimation();	
			RotationController rotController2 = new RotationController(0, new Vector(0,0,1), 0.0f, 0.5f, 20, baitModel);
			animationManager.add(rotController2).startAnimation();	
		}
		return baitModel;	
	}
	
	/**
	 * Saves the current system state.
	 */
	public void saveCurrentGame() {
		// Called after a purchase, once the new balance has been stored as the score.
		Util.saveCurrentGame(this, saveGameData, false);
	}
	
	/**
	 * Loads the previous game from disk.
	 * @return The current state of the system.
	 */
	protected SaveGameData loadCurrentGame(BaitList baitLibrary) {		
		// onCreate treats a null result as having no saved game.
		return Util.loadCurrentGame(this, baitLibrary);
	}
	
	/**
	 * Handles tap and swipe touch events.
	 * @param event The motion event that triggered the use of this method. 
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Get the current action for the event.
		int action = event.getAction();
		
		// Get the x, y position where the event occured.
		float x = event.getX();
		float y = event.getY();
		
		// Read the pressure applied to the screen.
		event.getPressure();
		
		int motionType;
		
		// Only down and up are handled; a gesture is classified from its down and up points and
		// times, and move events are ignored.
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (motionEventTracker == null) motionEventTracker = new MotionEventTracker(contentView.getWidth(), contentView.getHeight());
				motionEventTracker.postDownEvent(x, y, event.getEventTime());
				break;
			
			case MotionEvent.ACTION_UP:
				// An up event with no earlier down event is ignored.
				if (motionEventTracker != null) {
					motionType = motionEventTracker.postUpEvent(x, y, event.getEventTime());
					motionEventTracker.getDownEventY();
					
					// Gestures are only acted on while the tracker does not report a reset.
					if (!motionEventTracker.isReset()) {
						
						if (motionType == MotionEventTracker.MOTION_TAP) {
							// Tap
							onTap();
						} else if (motionType == MotionEventTracker.MOTION_SWIPE_RIGHT) {
							// Swipe right
							onSwipeRight();
						} else if (motionType == MotionEventTracker.MOTION_SWIPE_LEFT) {
							// Swipe left
							onSwipeLeft();
						}
						
						
					}
				}
				break;
		}
		

		// The event is always passed on to the superclass, and its result is what this method
		// returns.
		return super.onTouchEvent(event);
	}
	
	protected void onTap() {
		if (baitScrollAnimation != null) {
			// A tap while the carousel is still moving stops it; only a tap while it is at rest
			// selects.
			if (baitScrollAnimation.getVelocity() == 0) {
				final Bait selectedBait = baitScrollAnimation.getSelectedBait();
				
				Log.i(LOG_TAG, "Selected Bait" + selectedBait.getName());
				
				if (showCost()) {
					
					confirmPurchase(selectedBait);
				}
				else {
					// Normal selection behavior.
					Intent i = new Intent(this, BaitSelector.class);
					Uri data =  Uri.parse( "content://bait_id/" + Uri.encode(selectedBait.getId() ));
					i.setData(data);
					// Sets RESULT_OK and closes, so the calling activity receives the selection.
					setResult(RESULT_OK, i);
					finish();
				}
				
			} else {
				baitScrollAnimation.stopScrolling();
			}
		}
	}
	
	/**
	 * Builds one of three dialogs: already owned, not enough money, or a yes/no purchase
	 * confirmation. Only the "Yes" button changes any state.
	 */
	protected void confirmPurchase(final Bait selectedBait) {
	
		if (selectedBait != null) {
			
			
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			if (purchasedBaitList.getBait(selectedBait.getId()) != null) {
			
				 builder.setTitle("Bait Shop");
				 builder.setMessage("You already own this item!");
				 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.dismiss();
				           }
				       });
				 
			} else if (selectedBait.getCost() > balance) {
				 // A cost greater than the balance is refused; a cost equal to the balance is
				 // allowed and leaves 0.
				 builder.setTitle("Bait Shop");
				 builder.setMessage("You don't have enough money to buy this!");
				 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.dismiss();
				           }
				       });
			} else {			       
			      builder.setTitle("Confirm Purchase");
			      builder.setMessage("Purchase " + selectedBait.getName() + " for " + "$" + selectedBait.getCost() + "?");
			      builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Add the bait to the purchased bait list and update the current balance.
			        	   		purchasedBaitList.addBait(selectedBait);
			  					// A balance of 120 and a cost of 50 leave 70.
			  					balance = balance - selectedBait.getCost();
			  					setBalanceText();
				        	   
			        	   		// Save the purchased bait list and balance.
			        	   		saveGameData.setScore(balance);
			        	   
			        	   // Marks the bait that is already on screen as bought without waiting
			        	   // for another setBait.
			        	   baitCostText.setText("Purchased");
			        	   
			        	   // Persistently save the new state.
			        	   saveCurrentGame();
			        	   dialog.dismiss();
			           }
			       });
			       builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * A balance of 70 displays as "Balance: $70".
	 */
	protected void setBalanceText() {
		balanceText.setText("Balance: $" + balance);
	}
	
	protected void onSwipeRight() {
		fadeText();
		// A right swipe adds +10 to the scroll velocity and a left swipe adds -10; each one fades
		// out the old text first.
		if (baitScrollAnimation != null) baitScrollAnimation.addVelocity(10.0f);
	}
	
	protected void onSwipeLeft() {
		fadeText();
		if (baitScrollAnimation != null) baitScrollAnimation.addVelocity(-10.0f);
	}
	
	/********************************************
	 * 
	 * The methods below are overridden by the bait shop class to change
	 * the result into a store.
	 */
	
	public String getDialogTitle() { return ""; }
	
	/**
	 * Selector defaults: empty title and no costs; BaitShop returns "Bait Shop" and true to switch
	 * on store behaviour.
	 */
	public boolean showCost() { return false; }
	
}
