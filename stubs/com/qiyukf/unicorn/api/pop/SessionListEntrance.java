/*
 * build returns the same instance its setters change.
 */
package com.qiyukf.unicorn.api.pop;
/** 七鱼客服 SDK 的替身（stand-in）：会话列表入口。 */

public class SessionListEntrance {
    public int imageResId;
    public Position position;

    public enum Position {
        TOP_LEFT, TOP_RIGHT
    }

    public static class Builder {
        private final SessionListEntrance entrance = new SessionListEntrance();

        public Builder setImageResId(int imageResId) {
            entrance.imageResId = imageResId;
            return this;
        }

        public Builder setPosition(Position position) {
            entrance.position = position;
            return this;
        }

        public SessionListEntrance build() {
            return entrance;
        }
    }
}
