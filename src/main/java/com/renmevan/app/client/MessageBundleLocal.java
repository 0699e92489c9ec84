/*
 * Resolves title, message and short message text for a LocalAppMessage from the LocalAppMessages
 * resource bundle. The keys are the status followed by a suffix. Each getter stores the found text
 * in the inherited field and returns it, formatted with any arguments. A missing key leaves the
 * inherited value unchanged.
 */
package com.renmevan.app.client;

import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundleLocal extends MessageBundle {

	private static Locale defaultLocale = Locale.getDefault();
	/**
	 * Shared by all instances; it is replaced whenever the default locale differs from the one
	 * captured at class load.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle( "LocalAppMessages", Locale.getDefault() );
	
	/**
	 * Calling the three getters here fills the inherited title, message and short message fields
	 * at construction.
	 */
	public MessageBundleLocal( LocalAppMessage localAppMessage ) {
		super( localAppMessage );
		getTitle();
		getMessage();
		getShortMessage();
	}
	
	public MessageBundleLocal( LocalAppMessage localAppMessage, String...messageArguments ) {
		super( localAppMessage, messageArguments );
		getTitle();
		getMessage();
		getShortMessage();
	}
	
	private boolean isLocalChanged() {
		return !defaultLocale.equals( Locale.getDefault() );
	}
	
	private void updateLocalIfNeeded() {
		if ( isLocalChanged() ) {
			bundle = ResourceBundle.getBundle( "LocalAppMessages", Locale.getDefault() );
		}
	}
	
	@Override
	public String getMessage() {
		updateLocalIfNeeded();
		// For example, a status value S is looked up as "S.message".
		String key = this.getUtdStatus() + ".message";
		if ( bundle.containsKey( key ) ) {
			message = bundle.getString( key ); 
			// The field keeps the unformatted template; only the returned string has the arguments
			// substituted through String.format.
			if ( messageArguments != null && messageArguments.length > 0 ) {
				return String.format( message, messageArguments );
			} else {
				return message;
			}
		} else {
			return message;
		}
	}
	@Override
	public String getShortMessage() {
		updateLocalIfNeeded();
		String key = this.getUtdStatus() + ".short";
		if ( bundle.containsKey( key ) ) {
			shortMessage = bundle.getString( key ); 		
			if ( messageArguments != null && messageArguments.length > 0 ) {
				return String.format( shortMessage, messageArguments );
			} else {
				return shortMessage;
			}
		} else {
			return shortMessage;
		}
	}
	@Override
	public String getTitle() {
		updateLocalIfNeeded();
		String key = this.getUtdStatus() + ".title";
		if ( bundle.containsKey( key ) ) {
			title = bundle.getString( key ); 
			return title;
		} else {
			return title;
		}
	}

	/* (non-Javadoc)
	 * @see com.renmevan.web.api.MessageBundle#mergeArguments()
	 */
	@Override
	protected void mergeArguments() {
		// NOOP
	}	
}
