// Stand-in for the support library's Fragment under its shortened name. It extends the real
// android.support.v4.app.Fragment (support-v4 19.1.0) and serves the shortened names as well as
// the real ones, so that a fragment may override either.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

	private boolean inResult;
	private boolean hintPending;

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** onAttach */
	public void a(Activity activity) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	/** onActivityResult: either name reaches the other once. */
	public void a(int requestCode, int resultCode, Intent data) {
		if (inResult) return;
		inResult = true;
		try {
			onActivityResult(requestCode, resultCode, data);
		} finally {
			inResult = false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (inResult) return;
		inResult = true;
		try {
			a(requestCode, resultCode, data);
		} finally {
			inResult = false;
		}
	}

	/** onActivityCreated */
	public void d(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
		if (hintPending) {
			hintPending = false;
			e(getUserVisibleHint());
		}
	}

	/** onSaveInstanceState */
	public void e(Bundle outState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	/** setUserVisibleHint; a hint given before the host is attached reaches e(boolean) once it is. */
	public void e(boolean isVisibleToUser) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getActivity() == null) {
			hintPending = true;
		} else {
			e(isVisibleToUser);
		}
	}

	/** onResume */
	public void v() {
	}

	@Override
	public void onResume() {
		super.onResume();
		v();
	}

	public i m() {
		return (i) getActivity();
	}

	public Resources n() {
		return getResources();
	}

	public Bundle i() {
		return getArguments();
	}

	public m p() {
		return new m(getChildFragmentManager());
	}

	public void g(Bundle args) {
		setArguments(args);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}
}
