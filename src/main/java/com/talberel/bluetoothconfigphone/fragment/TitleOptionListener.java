package com.talberel.bluetoothconfigphone.fragment;

import android.content.DialogInterface;

final class TitleOptionListener implements DialogInterface.OnClickListener {
	final OtherFragment2 owner;
	final String[] options;

	TitleOptionListener(OtherFragment2 owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		owner.pixelsText.setText(this.options[which]);
	}
}
