package com.elsarix.extension.gameservices.services.googleplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.elsarix.extension.gameservices.util.FREUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 	The host's part, with an event context that keeps each event
 */
@RunWith( RobolectricTestRunner.class )
public abstract class GameServicesTest
{
	@Before
	public void startService()
	{
		FREUtils.context = new FREContext()
		{
			@Override
			public void dispatchStatusEventAsync( String code, String level )
			{
				_events.add( new String[] { code, level } );
			}
		};
		_activity	= Robolectric.buildActivity( Activity.class ).setup().get();
		_service	= new GooglePlayGameService( _activity );
		_service.initialise();
	}

	/** Waits for the next event, checks its code, returns its level. */
	protected String next( String code ) throws InterruptedException
	{
		String[] event = _events.poll( 5, TimeUnit.SECONDS );
		assertEquals( code, event == null ? null : event[0] );
		return event[1];
	}

	/** Android's part: starts the activity that the extension asked for. */
	protected GooglePlayActivity startedActivity()
	{
		return Robolectric.buildActivity( GooglePlayActivity.class, shadowOf( _activity ).getNextStartedActivity() ).setup().get();
	}

	protected final LinkedBlockingQueue<String[]>	_events		= new LinkedBlockingQueue<String[]>();
	protected Activity								_activity;
	protected GooglePlayGameService					_service;
}
