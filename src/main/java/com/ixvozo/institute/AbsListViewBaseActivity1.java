package com.ixvozo.institute;

/**
 * Base for list screens; adds nothing to BaseActivity's shared ImageLoader.
 */
public abstract class AbsListViewBaseActivity1 extends BaseActivity {
}
