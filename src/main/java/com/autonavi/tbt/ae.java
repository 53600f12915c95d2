package com.autonavi.tbt;

/**
 * Task callback for ad: b removes the task's entry without cancelling it.
 */
class ae implements af.a_2 {

	final ad a;
	
	ae(ad owner){
		this.a = owner;
	}

	@Override
	public void a(af task) {
	}

	@Override
	public void b(af task) {
		a.a(task, false);
	}

}
