package com.calvavo.ringdiver;

import android.os.Bundle;

import com.calderix.CaldeRix;

public class ringdiverActivity extends CaldeRix
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Starts the game only after CaldeRix's own onCreate has run.
		startGame();
	}
}
