/*
 * Declares a Serializable type with no fields beyond its serial version ID.
 */
package com.renritor.emord.domain;

import java.io.Serializable;

public class ResultBean implements Serializable {

	private static final long serialVersionUID = 456020740363931918L;




}
