/*
 * Dialog click listener that puts the chosen frame option into the owner's frameText; which
 * indexes options, so options must be the array the dialog lists.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment2FrameListener implements DialogInterface.OnClickListener {
	final OtherFragment2 owner;
	final String[] options;

	OtherFragment2FrameListener(OtherFragment2 owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		owner.frameText.setText(this.options[which]);
	}
}
