/*
 * Dialog click listener that puts the chosen rate option into the owner's rateText; which indexes
 * options, so options must be the array the dialog lists.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class OtherFragment2RateListener implements DialogInterface.OnClickListener {
	final OtherFragment2 owner;
	final String[] options;

	OtherFragment2RateListener(OtherFragment2 owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		owner.rateText.setText(this.options[which]);
	}
}
