var prompt = require('@system.prompt');
var storage = require('@system.storage');
var router = require('@system.router');
var device = require('@system.device');

page({
  data: {title: 'Hello from page one', stored: '', model: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {id: 'title', value: '{{title}}'}},
      {type: 'text', attr: {id: 'stored', value: '{{stored}}'}},
      {type: 'text', attr: {id: 'model', value: '{{model}}'}},
      {type: 'input', attr: {id: 'go', type: 'button', value: 'Save and go on'}, events: {click: 'onGo'}}
    ]
  },
  onReady: function () {
    var self = this;
    device.getInfo({success: function (info) { self.model = 'Model: ' + info.model; }});
  },
  onGo: function () {
    var self = this;
    prompt.showToast({message: 'Saving'});
    storage.set({key: 'greeting', value: 'hello', success: function () {
      storage.get({key: 'greeting', success: function (value) {
        self.stored = 'Stored: ' + value;
        router.push({uri: '/Second'});
      }});
    }});
  }
});
