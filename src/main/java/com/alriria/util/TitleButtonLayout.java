package com.alriria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Both constructors call init, so the view has the same buttons whether it is built in code or
 * inflated.
 */
public class TitleButtonLayout extends LinearLayout 
{
	private Button tutorialButton;
	private Button newGameButton;
	private Button loadGameButton;
	private Button resumeGameButton;
	
	/**
	 * Constructor. Setup the layout
	 * @param context
	 * @param attrs
	 */
	public TitleButtonLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Constructor. Setup the layout.
	 * @param context
	 */
	public TitleButtonLayout(Context context)
	{
		super(context);
		init(context);
	}
	
	/**
	 * Initialize the layout
	 * @param context
	 */
	private void init(Context context)
	{
		// Tutorial button
		tutorialButton = new Button(context);
		tutorialButton.setText("Tutorial");
		// Buttons appear in the order they are added: the tutorial button first, then the new game
		// button.
		addView(tutorialButton);
	
		// New game button
		newGameButton = new Button(context);
		newGameButton.setText("New Game");
		addView(newGameButton);
	}
}
