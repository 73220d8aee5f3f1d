/*
 * Dialog click listener that puts the chosen pixels option into the owner's pixelsText; which
 * indexes options, so options must be the array the dialog lists.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment2PixelsListener implements DialogInterface.OnClickListener {
	final OtherFragment2 owner;
	final String[] options;

	OtherFragment2PixelsListener(OtherFragment2 owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		owner.pixelsText.setText(this.options[which]);
	}
}
