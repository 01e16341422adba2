package gametask;

import com.common.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs steps one at a time; each step starts the next by calling proceed.
 */
public class TaskChain implements task.TaskStep.TaskChainHost {

    private List<task.TaskStep> tasks;

    private String taskName="GameTask-FirstSceneChain";
    private int currentIndex=0;

    public TaskChain(List<task.TaskStep> tasks) {
        this.tasks = tasks;
    }


    private void finish(){
        LogUtils.logDebugIfEnabled(taskName,"所有任务执行完毕");
        tasks.clear();
        tasks=null;
    }

    public void addTask(task.TaskStep task){
        if (tasks!=null){
            tasks.add(task);
        }
    }


    public static class TaskChainBuilder{
        private List<task.TaskStep> tasks=new ArrayList<task.TaskStep>();

        public TaskChain build(){
            // The chain keeps the builder's own list, so steps added to the builder later also
            // run.
            return new TaskChain(tasks);
        }

        public TaskChainBuilder addTask(task.TaskStep task){
            tasks.add(task);
            return this;
        }

    }

    // Runs the next task, handing it this chain so it can continue; releases the list once all have run.
    @Override
    public void proceed() {

        // An empty list never reaches finish; after finish the list is null, so calls do nothing.
        if (tasks==null||tasks.isEmpty())return;

        if (currentIndex<tasks.size()){
            task.TaskStep task=tasks.get(currentIndex);
            currentIndex++;
            task.intercept(this);
        }else {
            // Reached on the call after the last step, so that step must call proceed again.
            finish();
        }



    }
}
