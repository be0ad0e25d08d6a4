// Stand-in for the JS framework that the native engine hbsv8 carries: a small framework script for
// HbsV8Engine. It reads pages of the form
//   page({ data: {...}, template: {type, attr, style, events: {event: "handler"}, children: [...]},
//          onInit/onReady: function () {...}, handler: function (event) {...} });
// builds the page through the bridge's DOM actions (createBody, addElement, createFinish; updateAttrs and
// updateStyle when a bound "{{name}}" value changes after a handler or callback), fires the template's
// events into the page's handlers and routes require("@system.x") calls to the registered modules, a
// function or the success/fail/complete/callback functions of an object argument becoming a callback id.
// A module that a call makes on the native side (its handle {"__DynaModule": true, "moduleName", "methods"})
// comes back to the page as a module object of its own.
package com.huawei.hbsv8;

/**
 * Holds only the framework script. HbsV8Engine evaluates it in each new context after setting
 * __native, then calls it through the global __exec it defines, which parses the JSON argument
 * array and calls the framework function of that name with __exec's instance id first, doing
 * nothing for an unknown name. createInstance, destroyInstance, refreshInstance and callJS look
 * the instance up by their second argument, setTimeoutCallback by that first one.
 */
final class HbsV8Framework {
    /**
     * Module method lists are shared by all instances of one context. A function argument to a
     * module becomes a callback id; an object argument is split into its data, then a callback id
     * for its functions, and an object of only functions sends just the id. A callback is dropped
     * after it runs unless keepAlive is set, and complete follows the named method unless
     * ignoreComplete is set or the method is callback. With vm {count: 3}, "{{count}}" gives the
     * number 3, "n={{count}}" gives the text "n=3", and an unknown path gives "" in text. onInit
     * runs before the first DOM tasks are built. Each handler, callback or onReady is followed by
     * refresh, which re-reads every bound value and sends only the changed keys, then
     * updateFinish. Refs are _root, then 1, 2, ... depth-first.
     */
    static final String SCRIPT = """
        (function (global) {
          var instances = {};
          var modules = {};

          function log(level, args) {
            var parts = [];
            for (var i = 0; i < args.length; i++) {
              parts.push(typeof args[i] === 'object' ? JSON.stringify(args[i]) : String(args[i]));
            }
            __native.log(level, parts.join(' '));
          }
          global.console = {
            log: function () { log('info', arguments); },
            info: function () { log('info', arguments); },
            warn: function () { log('warn', arguments); },
            error: function () { log('error', arguments); }
          };

          function Instance(id, options) {
            this.id = id;
            this.options = options || {};
            this.callbacks = {};
            this.timers = {};
            this.nextCallbackId = 1;
            this.nodes = {};
            this.nextRef = 1;
            this.vm = null;
          }

          Instance.prototype.send = function (tasks) {
            __native.callNative(this.id, JSON.stringify(tasks), '-1');
          };

          Instance.prototype.addCallback = function (handlers) {
            var id = String(this.nextCallbackId++);
            this.callbacks[id] = handlers;
            return id;
          };

          Instance.prototype.require = function (name) {
            var moduleName = name.charAt(0) === '@' ? name.substring(1) : name;
            var methods = modules[moduleName];
            if (!methods) {
              throw new Error('module ' + moduleName + ' is not registered');
            }
            var self = this;
            var proxy = {};
            methods.forEach(function (method) {
              proxy[method] = function () {
                return self.callModule(moduleName, method, Array.prototype.slice.call(arguments));
              };
            });
            return proxy;
          };

          Instance.prototype.callModule = function (module, method, userArgs) {
            var args = [];
            for (var i = 0; i < userArgs.length; i++) {
              var arg = userArgs[i];
              if (typeof arg === 'function') {
                args.push(this.addCallback({ plain: arg }));
              } else if (arg !== null && typeof arg === 'object' && !Array.isArray(arg)) {
                var data = {};
                var handlers = null;
                var hasData = false;
                for (var key in arg) {
                  if (typeof arg[key] === 'function') {
                    handlers = handlers || {};
                    handlers[key] = arg[key];
                  } else {
                    data[key] = arg[key];
                    hasData = true;
                  }
                }
                if (hasData || !handlers) {
                  args.push(data);
                }
                if (handlers) {
                  args.push(this.addCallback(handlers));
                }
              } else {
                args.push(arg);
              }
            }
            var result = String(__native.callNativeModule(this.id, module, method, JSON.stringify(args)));
            var value = result === '' || result === 'null' ? undefined : JSON.parse(result);
            // A module made on the native side (internal.<uuid>) comes back as its handle: it is
            // registered under its name, and the page gets the module, as require gives it.
            if (value && value.__DynaModule) {
              modules[value.moduleName] = value.methods;
              return this.require(value.moduleName);
            }
            return value;
          };

          Instance.prototype.valueOf = function (value) {
            var vm = this.vm;
            function lookup(path) {
              var parts = path.trim().split('.');
              var v = vm;
              for (var i = 0; i < parts.length && v !== undefined && v !== null; i++) {
                v = v[parts[i]];
              }
              return v;
            }
            if (typeof value !== 'string') {
              return value;
            }
            var whole = /^\\{\\{([^}]+)\\}\\}$/.exec(value);
            if (whole) {
              return lookup(whole[1]);
            }
            return value.replace(/\\{\\{([^}]+)\\}\\}/g, function (m, path) {
              var v = lookup(path);
              return v === undefined || v === null ? '' : String(v);
            });
          };

          Instance.prototype.values = function (map) {
            var out = {};
            for (var key in map || {}) {
              out[key] = this.valueOf(map[key]);
            }
            return out;
          };

          Instance.prototype.element = function (node, ref) {
            var attr = this.values(node.attr);
            var style = this.values(node.style);
            this.nodes[ref] = { node: node, attr: attr, style: style };
            var events = [];
            for (var type in node.events || {}) {
              events.push(type);
            }
            return { ref: ref, type: node.type, attr: attr, style: style, event: events };
          };

          Instance.prototype.addChildren = function (node, parentRef, tasks) {
            var children = node.children || [];
            for (var i = 0; i < children.length; i++) {
              var ref = String(this.nextRef++);
              tasks.push({ module: 'dom', method: 'addElement', args: [parentRef, this.element(children[i], ref), i] });
              this.addChildren(children[i], ref, tasks);
            }
          };

          Instance.prototype.render = function (definition) {
            var vm = {};
            var data = typeof definition.data === 'function' ? definition.data() : definition.data;
            for (var key in data || {}) {
              vm[key] = data[key];
            }
            for (var name in definition) {
              if (typeof definition[name] === 'function' && name !== 'data') {
                vm[name] = definition[name];
              }
            }
            var self = this;
            vm.$app = this.options.appGlobalData || {};
            vm.$page = { params: this.options.data || {} };
            this.vm = vm;
            if (vm.onInit) {
              vm.onInit();
            }
            var tasks = [{ module: 'dom', method: 'createBody', args: [this.element(definition.template, '_root')] }];
            this.addChildren(definition.template, '_root', tasks);
            tasks.push({ module: 'dom', method: 'createFinish', args: [] });
            this.send(tasks);
            if (vm.onReady) {
              vm.onReady();
              self.refresh();
            }
          };

          Instance.prototype.refresh = function () {
            if (!this.vm) {
              return;
            }
            var tasks = [];
            for (var ref in this.nodes) {
              var entry = this.nodes[ref];
              var kinds = ['attr', 'style'];
              for (var k = 0; k < kinds.length; k++) {
                var kind = kinds[k];
                var now = this.values(entry.node[kind]);
                var changed = {};
                var any = false;
                for (var key in now) {
                  if (now[key] !== entry[kind][key]) {
                    changed[key] = now[key];
                    any = true;
                  }
                }
                if (any) {
                  entry[kind] = now;
                  tasks.push({ module: 'dom', method: kind === 'attr' ? 'updateAttrs' : 'updateStyle', args: [ref, changed] });
                }
              }
            }
            if (tasks.length > 0) {
              tasks.push({ module: 'dom', method: 'updateFinish', args: [] });
              this.send(tasks);
            }
          };

          Instance.prototype.fireEvent = function (ref, type, data) {
            var entry = this.nodes[ref];
            if (!entry || !entry.node.events || !entry.node.events[type]) {
              return;
            }
            var handler = this.vm[entry.node.events[type]];
            if (typeof handler !== 'function') {
              throw new Error('no handler ' + entry.node.events[type] + ' for ' + type);
            }
            var event = { type: type, target: { ref: ref, attr: entry.attr } };
            for (var key in data || {}) {
              event[key] = data[key];
            }
            handler.call(this.vm, event);
            this.refresh();
          };

          Instance.prototype.callback = function (callbackId, payload, keepAlive) {
            var handlers = this.callbacks[callbackId];
            if (!handlers) {
              return;
            }
            if (!keepAlive) {
              delete this.callbacks[callbackId];
            }
            if (handlers.plain) {
              handlers.plain.call(this.vm, payload);
            } else if (payload && payload.method) {
              var fn = handlers[payload.method];
              if (fn) {
                fn.apply(this.vm, payload.arguments || []);
              }
              if (handlers.complete && !payload.ignoreComplete && payload.method !== 'callback') {
                handlers.complete.call(this.vm);
              }
            }
            this.refresh();
          };

          var framework = {
            registerModules: function (id, map) {
              for (var name in map) {
                modules[name] = map[name];
              }
            },
            registerComponents: function (id, list) {
              // Element types go to the native side as the template names them, which checks them there.
            },
            createInstance: function (id, instanceId, code, options) {
              var instance = new Instance(instanceId, options);
              instances[instanceId] = instance;
              var definition = null;
              var scope = {
                page: function (d) { definition = d; },
                require: function (name) { return instance.require(name); },
                setTimeout: function (fn, ms) {
                  var callbackId = instance.addCallback({ plain: fn });
                  instance.timers[callbackId] = true;
                  __native.setTimeout(instanceId, callbackId, String(ms || 0));
                  return callbackId;
                },
                clearTimeout: function (callbackId) {
                  delete instance.timers[String(callbackId)];
                  delete instance.callbacks[String(callbackId)];
                }
              };
              new Function('page', 'require', 'setTimeout', 'clearTimeout', code)(
                scope.page, scope.require, scope.setTimeout, scope.clearTimeout);
              if (!definition) {
                throw new Error('page ' + (options && options.bundleUrl) + ' defines no page({...})');
              }
              instance.render(definition);
            },
            destroyInstance: function (id, instanceId) {
              var instance = instances[instanceId];
              if (instance && instance.vm && instance.vm.onDestroy) {
                instance.vm.onDestroy();
              }
              delete instances[instanceId];
            },
            refreshInstance: function (id, instanceId, data) {
              var instance = instances[instanceId];
              if (instance && instance.vm) {
                for (var key in data || {}) {
                  instance.vm[key] = data[key];
                }
                instance.refresh();
              }
            },
            callJS: function (id, instanceId, tasks) {
              var instance = instances[instanceId];
              if (!instance) {
                return;
              }
              for (var i = 0; i < tasks.length; i++) {
                var task = tasks[i];
                if (task.method === 'fireEvent') {
                  instance.fireEvent(task.args[0], task.args[1], task.args[2]);
                } else if (task.method === 'callback') {
                  instance.callback(task.args[0], task.args[1], task.args[2]);
                }
              }
            },
            setTimeoutCallback: function (id, callbackId) {
              var instance = instances[id];
              if (instance && instance.timers[callbackId]) {
                delete instance.timers[callbackId];
                instance.callback(callbackId, undefined, false);
              }
            }
          };

          global.__exec = function (instanceId, fn, argsJson) {
            var handler = framework[fn];
            if (!handler) {
              return;
            }
            var args = JSON.parse(String(argsJson));
            handler.apply(null, [String(instanceId)].concat(args));
          };
        })(this);
        """;

    private HbsV8Framework() {
    }
}
