/*
 * Forwards a string array to one registered listener; sendEvent does nothing until setListener
 * stores a non-null listener.
 */
package com.pelvevex.libs.utils;

public class InterfaceUtils {
	public interface EventListener {
		void eventReceived(String[] data);
	}
	public EventListener mListener;
	public void setListener(EventListener listener) {
		this.mListener = listener;
	}

	public void sendEvent(String[] data) {
		if (mListener != null) {
			mListener.eventReceived(data);
		}
	}
}
