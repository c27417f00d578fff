package core;

import android.os.AsyncTask;

import core.ui.data.DataObject;

/**
 * TaskRunner - Executa tarefas de forma assíncrona, notificando os callbacks
 * {@link PrepareCallback}, {@link StartCallback}, {@link ProgressCallback},
 * {@link ResultCallback} e {@link CancelCallback}.
 */
public class TaskRunner {

    private boolean cancelled;

    private DataObject result;
    private BackgroundWorker worker;
    private boolean useThreadPool;
    private boolean executing;
    private boolean completed;
    private Exception error;

    private StartCallback startCallback;
    private ResultCallback resultCallback;
    private CancelCallback cancelCallback;
    private ProgressCallback progressCallback;
    private PrepareCallback prepareCallback;

    private DataObject input;
    /**
     * Off by default. When on, exceptions from the callbacks are printed and swallowed instead of
     * propagating to the thread that ran them.
     */
    private boolean safeCallbacks;

    /**
     * Cria uma nova instância para executar uma tarefa
     * com os parâmetros padrão: callbacks sem proteção contra exceções e execução no THREAD_POOL_EXECUTOR.
     */
    public TaskRunner() {
        setCancelled(false);
        setExecuting(false);
        setCompleted(false);
        setInput(new DataObject());
        setUseThreadPool(true);
    }

    /**
     * Executa esta tarefa, dentro de um thread paralelo.
     * @return TaskRunner
     */
    public TaskRunner execute() {
        // Flags are reset and a new worker is created on every run, because an AsyncTask instance
        // can be executed only once. The PrepareCallback runs here on the calling thread, before
        // the worker is dispatched.
        setCancelled(false);
        setCompleted(false);
        setExecuting(false);
        setWorker(new BackgroundWorker());
        notifyPrepare();
        if (isUseThreadPool()) {
            getWorker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            getWorker().execute(this);
        }
        return this;
    }

    protected StartCallback getStartCallback() {
        return startCallback;
    }

    /**
     * Define o callback executado em segundo plano.
     * @param startCallback StartCallback
     * @return TaskRunner
     */
    public TaskRunner setStartCallback(StartCallback startCallback) {
        this.startCallback = startCallback;
        return this;
    }

    protected ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * Define o callback chamado ao fim da execução, com o resultado e o erro, se houver.
     * @param resultCallback ResultCallback
     * @return TaskRunner
     */
    public TaskRunner setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    protected CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    /**
     * Define o callback chamado quando a tarefa é cancelada.
     * @param cancelCallback CancelCallback
     * @return TaskRunner
     */
    public TaskRunner setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private DataObject getResult() {
        return result;
    }

    protected Exception getError() {
        return error;
    }

    private TaskRunner setError(Exception error) {
        this.error = error;
        return this;
    }

    private BackgroundWorker getWorker() {
        return worker;
    }

    private void setWorker(BackgroundWorker worker) {
        this.worker = worker;
    }

    /**
     * Cancela a execução paralela desta tarefa.
     * @return TaskRunner
     */
    public TaskRunner cancel() {
        // The flag is set first, so handlePostExecute skips the ResultCallback even if the worker
        // still finishes. Before any execute there is no worker; the resulting
        // NullPointerException is caught and printed.
        setCancelled(true);
        try {
            getWorker().cancel(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Runs on the worker thread. safeCallbacks does not wrap it; run catches its exceptions and
     * stores them as the task error.
     */
    private void notifyStart() {
        if (getStartCallback() != null) {
            getStartCallback().onStart(this, new HandlerRef(this));
        }
    }

    private void notifyUpdate() {
        if (getProgressCallback() != null) {
            if (isSafeCallbacks()) {
                try {
                    getProgressCallback().onProgress(this, new ProgressHandlerRef(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                getProgressCallback().onProgress(this, new ProgressHandlerRef(this));
            }
        }
    }

    private void notifyPrepare() {
        if (getPrepareCallback() != null) {
            if (isSafeCallbacks()) {
                try {
                    getPrepareCallback().onPrepare(this, new PrepareEvent(getInput()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                getPrepareCallback().onPrepare(this, new PrepareEvent(getInput()));
            }
        }
    }

    /**
     * Runs on the main thread after a normal finish. The holder carries the result, the captured
     * error and the input, so failures show up only through getError.
     */
    private void notifyResult() {
        if (getResultCallback() != null) {
            if (isSafeCallbacks()) {
                try {
                    getResultCallback().onResult(this, new ResultHolder(getResult(), getError(), getInput()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                getResultCallback().onResult(this, new ResultHolder(getResult(), getError(), getInput()));
            }
        }
    }

    /**
     * Runs on the main thread when the worker was cancelled.
     */
    private void notifyCancelled() {
        if (getCancelCallback() != null) {
            if (isSafeCallbacks()) {
                try {
                    getCancelCallback().onCancel(this, new CancelEvent(getInput()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                getCancelCallback().onCancel(this, new CancelEvent(getInput()));
            }
        }
    }

    private void setExecuting(boolean executing) {
        this.executing = executing;
    }

    private void setCompleted(boolean completed) {
        this.completed = completed;
    }

    private PrepareCallback getPrepareCallback() {
        return prepareCallback;
    }

    /**
     * Define o callback chamado antes do início da execução.
     * @param prepareCallback PrepareCallback
     * @return TaskRunner
     */
    public TaskRunner setPrepareCallback(PrepareCallback prepareCallback) {
        this.prepareCallback = prepareCallback;
        return this;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    private DataObject getInput() {
        return input;
    }

    /**
     * Adiciona um objeto de entrada que fica retido com a tarefa,
     * visiveis nos eventos de callback.
     * @param input DataObject
     * @return TaskRunner
     */
    public TaskRunner setInput(DataObject input) {
        this.input = input;
        return this;
    }

    private boolean isUseThreadPool() {
        return useThreadPool;
    }

    /**
     * Define se a tarefa é executada no THREAD_POOL_EXECUTOR;
     * caso contrário, usa o executor serial padrão da AsyncTask.
     * @param useThreadPool boolean
     * @return TaskRunner
     */
    public TaskRunner setUseThreadPool(boolean useThreadPool) {
        this.useThreadPool = useThreadPool;
        return this;
    }

    private boolean isSafeCallbacks() {
        return safeCallbacks;
    }

    /**
     * AsyncTask interna que executa a tarefa.
     */
    class BackgroundWorker extends AsyncTask<TaskRunner, Void, TaskRunner> {
        /**
         * The task is kept in a field so the progress handler can reach it.
         */
        private TaskRunner task;

        @Override
        protected TaskRunner doInBackground(TaskRunner... params) {
            return run(params);
        }

        @Override
        protected void onCancelled(TaskRunner runner) {
            handleCancelled(runner);
        }

        @Override
        protected void onPostExecute(TaskRunner runner) {
            handlePostExecute(runner);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        /**
         * Executa a tarefa informada em paralelo.
         * @param tasks Conjunto de tarefas a serem executas, apenas a primeira é usada.
         * @return TaskRunner
         */
        protected TaskRunner run(TaskRunner... tasks) {
            // Only the first task is used. The executing flag is set on the worker thread, so
            // reads from the main thread may see it late.
            task = tasks[0];
            task.setExecuting(true);
            try {
                task.notifyStart();
            } catch (Exception ex) {
                task.setError(ex);
            } catch (OutOfMemoryError ex) {
                task.setError(new AppException(ex.getMessage(), ex.getStackTrace()));
            }
            // The task is returned even after an error, so onPostExecute or onCancelled always
            // receives it.
            return task;
        }

        protected void handleProgress(Void... values) {
            super.onProgressUpdate();
            if (isSafeCallbacks()) {
                try {
                    task.notifyUpdate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                task.notifyUpdate();
            }
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground unless the worker was
         * cancelled. The TaskRunner's own cancelled flag is checked as well.
         */
        protected void handlePostExecute(TaskRunner result) {
            if (result != null) {
                result.setExecuting(false);
                result.setCompleted(true);
                if (!result.isCancelled()) {
                    if (isSafeCallbacks()) {
                        try {
                            result.notifyResult();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        result.notifyResult();
                    }
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute once cancellation was requested. Completed
         * stays false, so the run is not marked finished.
         */
        protected void handleCancelled(TaskRunner result) {
            if (result != null) {
                result.setExecuting(false);
                result.setCompleted(false);
                if (isSafeCallbacks()) {
                    try {
                        result.notifyCancelled();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    result.notifyCancelled();
                }
            }
        }
    }

    /**
     * Callback executado em segundo plano.
     */
    public interface StartCallback {
        /**
         * Called on the worker thread, so the background work belongs in this callback.
         */
        void onStart(Object source, HandlerRef handler);
    }

    public class HandlerRef {

        private TaskRunner runner;

        protected HandlerRef(TaskRunner runner) {
            setRunner(runner);
        }

        private void setRunner(TaskRunner runner) {
            this.runner = runner;
        }
    }

    /**
     * Callback chamado ao fim da execução, com o resultado e o erro, se houver.
     */
    public interface ResultCallback {
        void onResult(Object source, ResultHolder result);
    }

    public class ProgressHandlerRef {

        private TaskRunner runner;

        protected ProgressHandlerRef(TaskRunner runner) {
            setRunner(runner);
        }

        private void setRunner(TaskRunner runner) {
            this.runner = runner;
        }
    }

    /**
     * Handed to the ResultCallback after completion; getError is its only public accessor.
     */
    public class ResultHolder {

        private DataObject result;
        private Exception error;
        private DataObject input;

        protected ResultHolder(DataObject result, Exception error, DataObject input) {
            setResult(result);
            setError(error);
            setInput(input);
        }

        private void setResult(DataObject result) {
            this.result = result;
        }

        public Exception getError() {
            return error;
        }

        private void setError(Exception error) {
            this.error = error;
        }

        private void setInput(DataObject input) {
            this.input = input;
        }

    }

    /**
     * Callback chamado quando a tarefa é cancelada.
     */
    public interface CancelCallback {
        void onCancel(Object source, CancelEvent event);
    }

    public class CancelEvent {

        private DataObject input;

        protected CancelEvent(DataObject input) {
            setInput(input);
        }

        private void setInput(DataObject input) {
            this.input = input;
        }

    }

    /**
     * Callback chamado a cada atualização de progresso da tarefa.
     */
    public interface ProgressCallback {
        void onProgress(Object source, ProgressHandlerRef handler);
    }

    /**
     * Callback chamado antes do início da execução.
     */
    public interface PrepareCallback {
        void onPrepare(Object source, PrepareEvent event);
    }

    public class PrepareEvent {

        private DataObject input;

        protected PrepareEvent(DataObject input) {
            setInput(input);
        }

        private void setInput(DataObject input) {
            this.input = input;
        }

    }

}
