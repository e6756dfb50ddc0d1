package com.duoku.alone.ssp.entity;

/** Stand-in for the DuoKu ad SDK's placement: keeps what it is given. */
public class ViewEntity {
    private int type;
    private int postion;
    private int direction;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getSeatId() {
        return seatId;
    }
}
