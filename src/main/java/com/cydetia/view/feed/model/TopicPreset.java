package com.cydetia.view.feed.model;

/**
 * 预设话题
 */
public class TopicPreset {
}
