/*
 * Content event with an optional Float poisoningWeight; constructors that take the weight first
 * run the matching weightless constructor and then set it, so the weight stays null otherwise. It
 * has a getter but no setter.
 */
package com.renmevan.microservice.profile.model.event;

public class ContentViewAddEvent extends AbstractContentEvent {

    /**
     * Boxed Float so a missing weight is null rather than 0.0, and toString then prints
     * poisoningWeight=null.
     */
    private Float poisoningWeight;


    public ContentViewAddEvent() {
        super();
    }


    public ContentViewAddEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId) {
        super( contentMetadata,
               eventTimestamp,
               deviceId );
    }


    public ContentViewAddEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId, Float poisoningWeight) {
        this( contentMetadata,
              eventTimestamp,
              deviceId );
        // Assigned after this(...) because a constructor call must be the first statement.
        this.poisoningWeight = poisoningWeight;
    }


    public ContentViewAddEvent(ContentMetadata contentMetadata, long eventTimestamp) {
        super( contentMetadata,
               eventTimestamp );
    }


    public ContentViewAddEvent(ContentMetadata contentMetadata, long eventTimestamp, Float poisoningWeight) {
        this( contentMetadata,
              eventTimestamp );
        this.poisoningWeight = poisoningWeight;
    }


    public Float getPoisoningWeight() {
        return this.poisoningWeight;
    }


    @Override
    public String toString() {
        return "ContentViewAddEvent [" + super.toString() + ", poisoningWeight=" + this.poisoningWeight + "]";
    }

}
