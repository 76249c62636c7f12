/*
 * Carries no data; the event's type alone is its whole message.
 */
package oms.mmc.app.baziyunshi.entity;

public class CommentEvent {


    public CommentEvent() {

    }

}
