package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;

/**
 * Model for binding an email and password to the signed-in user: the same bind call, with the
 * email as the account's id.
 */
public class BindStableEmailModelImpl extends BindStableModelImpl implements BindStableEmailContract.Model {
}
