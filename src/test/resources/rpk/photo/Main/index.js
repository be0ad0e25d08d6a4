var media = require('@system.media');

page({
  data: {result: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{result}}'}},
      {type: 'input', attr: {type: 'button', value: 'Pick photo'}, events: {click: 'onPick'}}
    ]
  },
  onPick: function () {
    var self = this;
    media.pickImage({success: function (data) { self.result = 'picked: ' + data.uri; },
      fail: function (data, code) { self.result = 'failed: ' + code; },
      cancel: function () { self.result = 'cancelled'; }});
  }
});
