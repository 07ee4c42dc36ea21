/*
 * Pools reusable objects per thread: get pops from the calling thread's stack or builds one with
 * the factory, then applies the optional resetter; release pushes onto the caller's stack.
 */
package travelers.server.animal.entity.pathingsystem;

import com.google.common.base.Supplier;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

public class ThreadLocalPool<T>
{
    private final ThreadLocal<Deque<T>> pool = ThreadLocal.withInitial(ArrayDeque::new);
    private final Supplier<T> factory;
    private final Consumer<T> resetter;

    public ThreadLocalPool(Supplier<T> factory, Consumer<T> resetter)
    {
        this.factory = factory;
        this.resetter = resetter;
    }

    public ThreadLocalPool(Supplier<T> factory)
    {
        this(factory, null);
    }

    public T get()
    {
        Deque<T> deque = this.pool.get();
        // The most recently released object is reused first, since push and pop work the same end.
        T obj = deque.isEmpty() ? this.factory.get() : deque.pop();

        // Reset runs on newly built objects too, not only reused ones.
        if (resetter != null)
        {
            resetter.accept(obj);
        }

        return obj;
    }

    public void release(T obj)
    {
        this.pool.get().push(obj);
    }

    public void clear()
    {
        // Only empties the calling thread's stack.
        this.pool.get().clear();
    }
}
