package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the search SDK's base of all answers.
 */
public class BaseObject {
}
