package com.zentevel.lxm.atr1600.event;

import com.zentevel.lxm.atr1600.service.TimerService;

import java.util.Date;

public class TimerTaskEvent {
    /***
     * 事件id
     */
    private int id;
    /***
     * 事件类型
     */
    private int type = TimerService.ADD_EVENT;
    /***
     * 待办事项的id
     */
    private int todoID = 0;
    /***
     * 待显示的信息
     */
    private String message = null;
    /***
     * 待办事项的日期
     */
    private Date toDoDate = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int, with no check that it matches one of TimerService's constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getTodoID() {
        return todoID;
    }

    public void setTodoID(int todoID) {
        this.todoID = todoID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getToDoDate() {
        return toDoDate;
    }

    public void setToDoDate(Date toDoDate) {
        this.toDoDate = toDoDate;
    }
}
