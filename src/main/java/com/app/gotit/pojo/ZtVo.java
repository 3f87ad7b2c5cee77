package com.app.gotit.pojo;

/**
 * JSON target of the demo request in DemoActivity, which only prints it; no property is read.
 */
public class ZtVo {

}
