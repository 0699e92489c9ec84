package com.renmevan.microservice.profile.model.state;

/**
 * A run of missing event sequence numbers, from and to inclusive (equal for a single number), and
 * the time in epoch milliseconds after which the gap is no longer waited for.
 */
public class Gap {

    private long from;
    private long to;
    private long expiration;

    public Gap() {

    }

    public Gap(long from, long to, long expiration) {
        this.from = from;
        this.to = to;
        this.expiration = expiration;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }

    @Override
    public String toString() {
        return "Gap [from=" + from + ", to=" + to + ", expiration=" + expiration + "]";
    }
}
