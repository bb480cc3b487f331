/*
 * Declares MessageRet as a BaseRet subclass that adds no fields or methods.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

public class MessageRet extends BaseRet {

}
