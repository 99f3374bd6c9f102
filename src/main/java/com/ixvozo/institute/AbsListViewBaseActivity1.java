package com.ixvozo.institute;

/**
 * Base for list screens; adds nothing to BaseActivity1's shared ImageLoader.
 */
public abstract class AbsListViewBaseActivity1 extends BaseActivity1 {
}
