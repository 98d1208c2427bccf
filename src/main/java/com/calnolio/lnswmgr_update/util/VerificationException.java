package com.calnolio.lnswmgr_update.util;

import ln.base_data.i18n.UIText;

/** A file that is not what its descriptor says; the message is a UI text. */
public class VerificationException extends Exception {

	public VerificationException(UIText text) {
		super(text.toString());
	}
}
